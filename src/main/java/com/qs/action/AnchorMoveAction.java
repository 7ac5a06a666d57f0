package com.qs.action;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.qs.actor.AnchorActor;

/**
 * Moves the target so that its anchor point ends at (x, y): an AnchorActor's anchor, or the
 * origin of any other actor.
 */
public class AnchorMoveAction extends TemporalAction {

	private float startX, startY;
	private float endX, endY;

	public void setPosition(float x, float y) {
		endX = x;
		endY = y;
	}

	@Override
	protected void begin() {
		startX = target.getX() + anchorOffsetX(target);
		startY = target.getY() + anchorOffsetY(target);
	}

	@Override
	protected void update(float percent) {
		float x = startX + (endX - startX) * percent;
		float y = startY + (endY - startY) * percent;
		target.setPosition(x - anchorOffsetX(target), y - anchorOffsetY(target));
	}

	private static float anchorOffsetX(Actor actor) {
		if (actor instanceof AnchorActor) {
			return ((AnchorActor) actor).getAnchorX() * actor.getWidth();
		}
		return actor.getOriginX();
	}

	private static float anchorOffsetY(Actor actor) {
		if (actor instanceof AnchorActor) {
			return ((AnchorActor) actor).getAnchorY() * actor.getHeight();
		}
		return actor.getOriginY();
	}
}
