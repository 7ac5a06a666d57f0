package com.qs.stage;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.Viewport;

/**
 * A Stage on a ShipeiExtendViewport.
 */
public class ShipeiStage extends Stage {

	/**
	 * viewport must be a ShipeiExtendViewport, or getModScale throws.
	 */
	public ShipeiStage(Viewport viewport, Batch batch) {
		super(viewport, batch);
	}

	public float getModScale() {
		return ((ShipeiExtendViewport) getViewport()).getModScale();
	}
}
