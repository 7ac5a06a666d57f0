/*
 * Static factories that take scene2d actions from the action pool and fill in target, duration and
 * interpolation before returning them. The short overloads forward to the full form with a
 * duration of 0 and no interpolation.
 */
package com.qs.action;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class MyActions {

	public static AnchorMoveAction anchorTo(float x, float y) {
		// A zero duration makes the action reach its target on its first update.
		return anchorTo(x, y, 0, null);
	}

	public static AnchorMoveAction anchorTo(float x, float y, float duration) {
		return anchorTo(x, y, duration, null);
	}

	public static AnchorMoveAction anchorTo(float x, float y, float duration, Interpolation interpolation) {
		// Actions.action takes the instance from a pool, so it may hold values from an earlier
		// run; every setter below must be called each time, including with a null interpolation.
		AnchorMoveAction action = Actions.action(AnchorMoveAction.class);
		action.setPosition(x, y);
		action.setDuration(duration);
		action.setInterpolation(interpolation);
		return action;
	}

	/**
	 * alignment is an Align value, as in BezierMoveAction.setBezier.
	 */
	public static BezierMoveAction bezierMoveActionTo(float x0, float y0, float x1, float y1,
													  float x2, float y2, float x3, float y3, int alignment, float duration,
													  Interpolation interpolation) {
		BezierMoveAction action = Actions.action(BezierMoveAction.class);
		// Passes the four points and alignment straight through; this factory has no overload with
		// defaults.
		action.setBezier(x0, y0, x1, y1, x2, y2, x3, y3, alignment);
		action.setDuration(duration);
		action.setInterpolation(interpolation);
		return action;
	}

	public static BezierRotateAction bezierRotateActionTo(float x0, float y0, float x1, float y1, float x2, float y2, float x3, float y3, float moddegree, float duration,
														  Interpolation interpolation) {
		BezierRotateAction action = Actions.action(BezierRotateAction.class);
		// moddegree is a fixed rotation offset in degrees added to the heading.
		action.setBezier(x0, y0, x1, y1, x2, y2, x3, y3, moddegree);
		action.setDuration(duration);
		action.setInterpolation(interpolation);
		return action;
	}

	public static LabelScaleToAction labelScaleTo(float x, float y) {
		return labelScaleTo(x, y, 0, null);
	}

	public static LabelScaleToAction labelScaleTo(float x, float y, float duration) {
		return labelScaleTo(x, y, duration, null);
	}

	public static LabelScaleToAction labelScaleTo(float x, float y, float duration, Interpolation interpolation) {
		// Same pooled pattern, producing an action that scales a label to x,y.
		LabelScaleToAction action = Actions.action(LabelScaleToAction.class);
		action.setScale(x, y);
		action.setDuration(duration);
		action.setInterpolation(interpolation);
		return action;
	}


}
