/*
 * Ashley component holding an item's integer type and the hole entity it belongs to.
 */
package com.lantavel.myanmar.eunus.component;

import com.badlogic.ashley.core.Component;
import com.badlogic.ashley.core.Entity;

public class ItemComponent implements Component {
    public int type;
    public Entity hole;

    public ItemComponent(int type, Entity hole) {
        this.type = type;
        this.hole = hole;
    }
}
