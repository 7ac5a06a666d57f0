package com.qs.listener;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

/**
 * A ShadowClickListener for a Group: a Group's colour does not tint its children, so the listener
 * actor and every actor below it are darkened and restored. A plain actor is handled as in
 * ShadowClickListener. Alpha is kept on each actor.
 */
public class ShadowClickListener3Group extends ShadowClickListener {

	@Override
	protected void downAction(InputEvent event) {
		shade(event.getListenerActor(), 0.6f);
	}

	@Override
	protected void upAction(InputEvent event) {
		shade(event.getListenerActor(), 1);
	}

	private void shade(Actor actor, float value) {
		Color color = actor.getColor();
		actor.setColor(value, value, value, color.a);
		if (actor instanceof Group) {
			for (Actor child : ((Group) actor).getChildren()) {
				shade(child, value);
			}
		}
	}
}
