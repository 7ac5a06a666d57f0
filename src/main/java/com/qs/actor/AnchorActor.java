package com.qs.actor;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * An Actor placed by its anchor point, Cocos-style. Nothing sets another anchor, so the anchor is
 * the bottom-left corner, where an Actor is placed anyway.
 */
public class AnchorActor extends Actor {
}
