/*
 * Maps an input in [0,1] to an eased output along a cubic Bezier that runs from (0,0) to (1,1)
 * with control points (x1,y1) and (x2,y2). setCurve samples the curve once into the curves array,
 * and apply then interpolates linearly between those samples. For example, control points
 * (1/3,1/3) and (2/3,2/3) give samples (0.1,0.1) through (0.9,0.9), so apply returns its input.
 */
package com.qs.action;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;

public class BezierInterpolation extends Interpolation {

	/**
	 * 19 floats hold nine x,y pairs at indices 0..17; the loop bounds never write index 18.
	 */
	private static final int BEZIER_SIZE = 19;

	public final float[] curves;

	/**
	 * Leaves every sample at zero until setCurve is called.
	 */
	BezierInterpolation() {
		curves = new float[BEZIER_SIZE];
	}

	/**
	 * P1 = [x1, y1]; P2 = [x2, y2]; curve points: P0 = [0,0]; P3 = [1,1],
	 * parameter t = (0 to 1]
	 */
	public BezierInterpolation(float x1, float y1, float x2, float y2) {
		this();
		setCurve(x1, y1, x2, y2);
	}

	/**
	 * Uses forward differencing with a step of 0.1 in t, so each new point needs only additions,
	 * and stores the points for t = 0.1 through 0.9.
	 */
	public void setCurve(float x1, float y1, float x2, float y2) {
		final float subdiv_step = 0.1f;
		final float subdiv_step2 = subdiv_step * subdiv_step;
		final float subdiv_step3 = subdiv_step2 * subdiv_step;

		final float pre1 = 3 * subdiv_step;
		final float pre2 = 3 * subdiv_step2;
		final float pre4 = 6 * subdiv_step2;
		final float pre5 = 6 * subdiv_step3;

		final float tmp1x = x1 * -2.0f + x2;
		final float tmp1y = y1 * -2.0f + y2;

		final float tmp2x = (x1 - x2) * 3.0f + 1;
		final float tmp2y = (y1 - y2) * 3.0f + 1;

		final float dfx = x1 * pre1 + tmp1x * pre2 + tmp2x * subdiv_step3;
		final float dfy = y1 * pre1 + tmp1y * pre2 + tmp2y * subdiv_step3;

		final float ddfx = tmp1x * pre4 + tmp2x * pre5;
		final float ddfy = tmp1y * pre4 + tmp2y * pre5;

		final float dddfx = tmp2x * pre5;
		final float dddfy = tmp2y * pre5;

		float ddf_x = ddfx;
		float ddf_y = ddfy;

		float df_x = dfx;
		float df_y = dfy;

		// Starting at the first difference rather than zero skips t = 0, because f(0) is the
		// origin and f(0.1) = f(0) + df.
		float f_x = dfx;
		float f_y = dfy;

		final float[] curves = this.curves;
		for (int i = 0, n = curves.length - 1; i < n; i += 2) {
			curves[i] = f_x;
			curves[i + 1] = f_y;

			df_x += ddf_x;
			df_y += ddf_y;
			ddf_x += dddfx;
			ddf_y += dddfy;
			f_x += df_x;
			f_y += df_y;
		}
	}

	@Override
	public float apply(final float a) {
		float d = MathUtils.clamp(a, 0.0f, 1.0f);
		float last_n_x = 0;
		float last_n_y = 0;

		float now_n_x = 0;
		float now_n_y = 0;

		float n_x = 0;
		float n_y = 0;
		final float[] curves = this.curves;
		for (int i = 0, n = curves.length - 1; i < n; i += 2) {
			now_n_x = curves[i];
			// Samples rise in x, so the first one at or past d brackets it; with i == 0 the lower
			// end is the origin.
			if (now_n_x >= d) {
				if (i == 0) {
					// first point
					return curves[i + 1] * d / now_n_x;
				} else {
					n_x = d - last_n_x;
					n_y = curves[i + 1] - last_n_y;
					return (last_n_y + n_y * n_x / (now_n_x - last_n_x));
				}
			}
			now_n_y = curves[i + 1];
			last_n_x = now_n_x;
			last_n_y = now_n_y;
		}

		// Past the last sample, interpolates toward the fixed end point (1,1).
		n_x = 1.0f - now_n_x;
		n_y = 1.0f - now_n_y;
		return (now_n_y + n_y * (d - now_n_x) / n_x);
	}

}
