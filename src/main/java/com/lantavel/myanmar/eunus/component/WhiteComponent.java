/*
 * Empty Ashley component, so its presence on an entity is its only content.
 */
package com.lantavel.myanmar.eunus.component;

import com.badlogic.ashley.core.Component;

public class WhiteComponent implements Component {
}
