package com.qs.action;

import com.badlogic.gdx.math.Bezier;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

/**
 * Moves the actor along a cubic Bezier path. The point of the actor given by the alignment sits
 * on the path.
 */
public class BezierMoveAction extends TemporalAction {

	private Bezier<Vector2> vector2Bezier;
	Vector2 tempPositon = new Vector2();

	private int alignment;

	/**
	 * alignment is an Align value, as in Actor.setPosition(x, y, alignment).
	 */
	public void setBezier(float x0, float y0, float x1, float y1, float x2,
			float y2, float x3, float y3, int alignment) {
		vector2Bezier = new Bezier<Vector2>(new Vector2(x0, y0), new Vector2(x1, y1), new Vector2(x2, y2), new Vector2(x3, y3));
		this.alignment = alignment;
	}

	@Override
	protected void update(float percent) {
		vector2Bezier.valueAt(tempPositon, percent);
		actor.setPosition(tempPositon.x, tempPositon.y, alignment);
	}
}
