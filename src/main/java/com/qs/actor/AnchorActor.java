package com.qs.actor;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * An Actor with a Cocos-style anchor point, given as fractions of its size (0,0 is the bottom
 * left corner, the default, and 1,1 the top right). AnchorMoveAction moves this point.
 */
public class AnchorActor extends Actor {

	float anchorX, anchorY;

	public void setAnchor(float anchorX, float anchorY) {
		this.anchorX = anchorX;
		this.anchorY = anchorY;
	}

	public float getAnchorX() {
		return anchorX;
	}

	public float getAnchorY() {
		return anchorY;
	}
}
