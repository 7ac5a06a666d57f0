package com.qs.ui.plist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasSprite;
import com.qs.ui.ManagerUILoaderTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import device.Host;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class PlistAtlasTest {

	@Test
	public void readsFrames() {
		Host.launch();
		AssetManager manager = ManagerUILoaderTest.testManager();
		manager.load("ui/sheet.plist", PlistAtlas.class);
		manager.finishLoading();
		PlistAtlas atlas = manager.get("ui/sheet.plist");

		AtlasRegion plain = atlas.findRegion("plain.png");
		assertEquals(0, plain.getRegionX());
		assertEquals(0, plain.getRegionY());
		assertEquals(16, plain.getRegionWidth());
		assertEquals(16, plain.getRegionHeight());

		// 10x12 trimmed out of 16x20, its centre moved by (1,-2): margins 4 left, 2 below.
		AtlasRegion trim = atlas.findRegion("trim.png");
		assertEquals(40, trim.getRegionX());
		assertEquals(4, trim.offsetX, 0);
		assertEquals(2, trim.offsetY, 0);
		assertEquals(16, trim.originalWidth);
		assertEquals(20, trim.originalHeight);

		// 10x20, lying on the 64x32 page as 20x10 at (16,0). Drawn upright, each corner shows the
		// page pixel cocos2d gives it: bottom-left the rect's top-left, and so on clockwise.
		AtlasRegion rot = atlas.findRegion("rot.png");
		assertTrue(rot.rotate);
		AtlasSprite sprite = new AtlasSprite(rot);
		assertEquals(10, sprite.getWidth(), 0);
		assertEquals(20, sprite.getHeight(), 0);
		float[] vertices = sprite.getVertices();
		assertCorner(vertices, 0, 16, 0);
		assertCorner(vertices, 1, 36, 0);
		assertCorner(vertices, 2, 36, 10);
		assertCorner(vertices, 3, 16, 10);

		assertNull(atlas.findRegion("missing.png"));
	}

	/**
	 * corner 0..3 is the sprite's bottom-left, top-left, top-right, bottom-right vertex.
	 */
	private static void assertCorner(float[] vertices, int corner, float pageX, float pageY) {
		assertEquals("u of corner " + corner, pageX / 64, vertices[corner * 5 + 3], 1e-6f);
		assertEquals("v of corner " + corner, pageY / 32, vertices[corner * 5 + 4], 1e-6f);
	}
}
