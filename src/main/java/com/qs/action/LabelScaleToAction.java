package com.qs.action;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * Tweens a Label's font scale to an absolute value, from the scale it has when the action starts.
 * A Label ignores the actor scale, so this is how its text grows and shrinks. The target actor
 * must be a Label.
 */
public class LabelScaleToAction extends TemporalAction {

	private float startX, startY;
	private float endX, endY;

	public void setScale(float x, float y) {
		endX = x;
		endY = y;
	}

	@Override
	protected void begin() {
		Label label = (Label) target;
		startX = label.getFontScaleX();
		startY = label.getFontScaleY();
	}

	@Override
	protected void update(float percent) {
		Label label = (Label) target;
		label.setFontScale(startX + (endX - startX) * percent, startY + (endY - startY) * percent);
	}
}
