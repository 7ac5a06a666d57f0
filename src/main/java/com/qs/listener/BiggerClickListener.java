/*
 * Scales an actor up about its centre while a press on it is held, and back to 1 when the press is
 * released or dragged off. Touch-down also calls playSound, an empty hook that subclasses can
 * override. The big flag stops showDown and showUp from calling setScale again when the actor is
 * already at that size.
 */
package com.qs.listener;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

public class BiggerClickListener extends ClickListener {

	float scale;
	boolean big;
	
	Actor actor;

	public BiggerClickListener(Actor actor, float scale) {
		this.actor = actor;
		this.scale = scale;
		
		actor.setOrigin(Align.center);
	}

	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer,
			int button) {
		showDown();
		
		playSound();
		
		return super.touchDown(event, x, y, pointer, button);
	}

	protected void playSound() {

	}

	protected void showUp() {
		if(!big) return;
		big = false;
		
		actor.setScale(1);
	}

	protected void showDown() {
		if(big) return;
		big = true;
		
		actor.setScale(scale);
	}

	@Override
	public void touchDragged(InputEvent event, float x, float y, int pointer) {
		super.touchDragged(event, x, y, pointer);

		// isPressed turns false once the pointer is dragged outside the tap area, so the actor
		// shrinks back, and it grows again if the pointer returns.
		if (isPressed()) {
			showDown();
		}else {
			showUp();
		}
	}

	@Override
	public void touchUp(InputEvent event, float x, float y, int pointer,
			int button) {
		showUp();
		super.touchUp(event, x, y, pointer, button);
	}
}
