/*
 * Ashley component linking an entity to its BaseBallGroup actor, stored exactly as passed in.
 */
package com.lantavel.myanmar.eunus.component;

import com.badlogic.ashley.core.Component;
import com.lantavel.myanmar.eunus.actor.pool1.ball.BaseBallGroup;

public class BallComponent implements Component {
    public BaseBallGroup actor;

    public BallComponent(BaseBallGroup actor) {
        this.actor = actor;

    }
}
