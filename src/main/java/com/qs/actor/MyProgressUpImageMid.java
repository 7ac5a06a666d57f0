package com.qs.actor;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

/**
 * Vertical bar that grows upward by revealing the bottom of the image's region.
 */
public class MyProgressUpImageMid {
	
	private final Image force_front;
	private final TextureRegion region;
	private final TextureRegion shownRegion;
	private final float fronty;

	public MyProgressUpImageMid(Image img) {
		force_front = img;
		region = ((TextureRegionDrawable) force_front.getDrawable()).getRegion();
		shownRegion = new TextureRegion(region);
		TextureRegionDrawable textureregiondrawable = new TextureRegionDrawable(shownRegion);
		// The bar starts empty, with a zero-height region rather than the full image.
		shownRegion.setRegion(region, 0, 0, region.getRegionWidth(), 0);
		force_front.setDrawable(textureregiondrawable);
		fronty = force_front.getY(Align.top);
	}

	/**
	 * height is in region pixels, from 0 to the region height. The shown part starts height rows
	 * above the bottom: for a region height of 100 and height 30, rows 70..99 are shown.
	 */
	public void setProgressHeight(float height) {
		force_front.setHeight(height);
		shownRegion.setRegion(region, 0, region.getRegionHeight() - (int) height, region.getRegionWidth(), (int) height);
	}
}
