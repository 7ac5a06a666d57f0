package com.qs.stage;

import com.badlogic.gdx.utils.viewport.ExtendViewport;

/**
 * An ExtendViewport whose camera always looks at the centre of the minimum world. The minimum
 * world therefore stays in place, and the extra width or height shows as equal margins on both
 * sides of it: the visible area is x from -xmore to minWidth+xmore and y from -ymore to
 * minHeight+ymore.
 */
public class ShipeiExtendViewport extends ExtendViewport {

	public ShipeiExtendViewport(float minWorldWidth, float minWorldHeight) {
		super(minWorldWidth, minWorldHeight);
	}

	/**
	 * centerCamera is ignored: the camera goes to the centre of the minimum world every time.
	 */
	@Override
	public void update(int screenWidth, int screenHeight, boolean centerCamera) {
		super.update(screenWidth, screenHeight, false);
		getCamera().position.set(getMinWorldWidth() / 2, getMinWorldHeight() / 2, 0);
		getCamera().update();
	}

	/**
	 * The margin added on each of the left and right sides.
	 */
	public float getXmore() {
		return (getWorldWidth() - getMinWorldWidth()) / 2;
	}

	/**
	 * The margin added on each of the top and bottom sides.
	 */
	public float getYmore() {
		return (getWorldHeight() - getMinWorldHeight()) / 2;
	}

	public float getModScaleX() {
		return getWorldWidth() / getMinWorldWidth();
	}

	public float getModScaleY() {
		return getWorldHeight() / getMinWorldHeight();
	}

	/**
	 * The larger of the two axis scales, so a minimum-world-sized picture scaled by it covers the
	 * whole visible area.
	 */
	public float getModScale() {
		return Math.max(getModScaleX(), getModScaleY());
	}
}
