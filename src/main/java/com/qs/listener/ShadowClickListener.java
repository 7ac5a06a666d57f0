package com.qs.listener;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Darkens the listener actor while it is pressed and restores it on release or when a drag
 * leaves it. Alpha is kept. While dragging, downAction or upAction runs on every move, so
 * overrides must tolerate repeated calls.
 */
public class ShadowClickListener extends ClickListener {

	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer,
			int button) {
		downAction(event);

		return super.touchDown(event, x, y, pointer, button);
	}

	protected void downAction(InputEvent event) {
		Actor actor = event.getListenerActor();
		Color color = actor.getColor();
		actor.setColor(0.6f, 0.6f, 0.6f, color.a);
	}

	protected void upAction(InputEvent event) {
		Actor actor = event.getListenerActor();
		Color color = actor.getColor();
		actor.setColor(1, 1, 1, color.a);
	}

	@Override
	public void touchDragged(InputEvent event, float x, float y, int pointer) {
		// super.touchDragged updates isPressed, so it must run before the check below.
		super.touchDragged(event, x, y, pointer);

		if (isPressed()) {
			downAction(event);
		} else {
			upAction(event);
		}
	}

	@Override
	public void touchUp(InputEvent event, float x, float y, int pointer,
			int button) {
		upAction(event);
		super.touchUp(event, x, y, pointer, button);
	}
}
