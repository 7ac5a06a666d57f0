package com.qs.action;

import com.badlogic.gdx.math.Bezier;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

/**
 * Turns the actor to face along a cubic Bezier path. It does not move the actor.
 */
public class BezierRotateAction extends TemporalAction {
	
	private Bezier<Vector2> vector2Bezier;
	Vector2 tempPositon = new Vector2();
	Vector2 oldTmp = new Vector2();

	private float moddegree;

	public void setBezier(float x0, float y0, float x1, float y1, float x2,
						  float y2, float x3, float y3) {
		setBezier(new Vector2(x0, y0), new Vector2(x1, y1), new Vector2(x2, y2), new Vector2(x3, y3));
	}

	public void setBezier(float x0, float y0, float x1, float y1, float x2,
			float y2, float x3, float y3, float moddegree) {
		setBezier(new Vector2(x0, y0), new Vector2(x1, y1), new Vector2(x2, y2), new Vector2(x3, y3), moddegree);
	}

	public void setBezier(Vector2 p0, Vector2 p1, Vector2 p2, Vector2 p3) {
		setBezier(p0, p1, p2, p3, 0);
	}

	public void setBezier(Vector2 p0, Vector2 p1, Vector2 p2, Vector2 p3, float moddegree) {
		vector2Bezier = new Bezier<Vector2>(p0, p1, p2, p3);
		this.moddegree = moddegree;
		tempPositon.set(p0);
	}

	@Override
	protected void update(float percent) {

		// The heading is old point minus new point, so +180 flips it to the direction of travel,
		// and moddegree adds a fixed offset in degrees. Before the first update the old point is
		// the path's start p0, also when a pooled action is reused. An unchanged percent gives a
		// zero vector, so the rotation becomes moddegree+180.
		oldTmp.set(tempPositon);
		tempPositon = vector2Bezier.valueAt(tempPositon, percent);
		oldTmp.sub(tempPositon);
		actor.setRotation(oldTmp.angle()+moddegree+180);
	}
}
