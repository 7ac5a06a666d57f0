/*
 * A fixed perspective camera faces a 1280x720 plane at z = 0, and screen points become plane
 * coordinates by casting a pick ray onto that plane. The resize and apply hooks are left empty, so
 * the camera and screen size set at construction stay unchanged.
 */
package com.lantavel.myanmar.eunus.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.math.collision.Ray;
import com.badlogic.gdx.utils.viewport.Viewport;

public class PViewport extends Viewport {

	public PViewport() {
		super();

		Camera camera = new PerspectiveCamera(67, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		// Integer division gives 640, the plane's horizontal middle. The camera sits at y 260, z
		// 500 and looks at y 360 on the plane, so it tilts slightly upward.
		float x_center=1280/2;
		camera.position.set(x_center,+520/2,500);
		camera.lookAt(x_center,+720/2,0);

		camera.near = .1f;
		camera.far = 10000;
		camera.update();
		setCamera(camera);
		setScreenWidth(Gdx.graphics.getWidth());
		setScreenHeight(Gdx.graphics.getHeight());
	}

	// The camera is set up once in the constructor; resizing does not change it.
	@Override
	public void apply(boolean centerCamera) {
	}

	@Override
	public void update(int screenWidth, int screenHeight, boolean centerCamera) {
	}

	@Override
	public void apply() {
	}

	// Maps a screen point onto the 1280x720 plane at z = 0.
	@Override
	public Vector2 unproject(Vector2 screenCoords) {
		Ray ry = getCamera().getPickRay(screenCoords.x, screenCoords.y);

		BoundingBox box = new BoundingBox(new Vector3(0, 0, 0), new Vector3(1280, 720, 0));

		Vector3 rv = new Vector3();
		Intersector.intersectRayBounds(ry, box, rv);
		// The vector passed in is overwritten with the hit point and returned.
		screenCoords.set(rv.x, rv.y);
		return screenCoords;

	}

}
