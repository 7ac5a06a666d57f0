/*
 * Ashley component tying a scene2d Actor to an entity, with an optional removeAction Runnable.
 */
package com.lantavel.myanmar.eunus.component;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class ActorComponent implements Component {
    public Actor actor;
    public Runnable removeAction;

    public ActorComponent(Actor actor) {
        this.actor = actor;
    }
}
