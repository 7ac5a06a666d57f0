/*
 * Loads a layout JSON through an AssetManager fitted with ManagerUILoader and PlistAtlasLoader,
 * and checks the actor tree that createGroup builds from it. The checks cover bounds, parents, the
 * drawable type for each kind of image, visibility, colour, touchability, label text and child
 * order. testManager's resolver takes a file from the class path when it is there there, and
 * otherwise from the game's internal assets.
 */
package com.qs.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.ui.plist.PlistAtlas;
import com.qs.ui.plist.PlistAtlasLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import device.Host;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class ManagerUILoaderTest {

	/**
	 * Reads the test files from the class path, and the rest (tongyong/white.png) from the game's
	 * assets.
	 */
	public static AssetManager testManager() {
		// A class-path file wins over an internal asset of the same name.
		AssetManager manager = new AssetManager(fileName -> Gdx.files.classpath(fileName).exists()
				? Gdx.files.classpath(fileName) : Gdx.files.internal(fileName));
		// Both loaders share the manager's resolver, so the layout and the sheets it refers to are
		// found by the same rule.
		manager.setLoader(ManagerUIEditor.class, new ManagerUILoader(manager.getFileHandleResolver()));
		manager.setLoader(PlistAtlas.class, new PlistAtlasLoader(manager.getFileHandleResolver()));
		return manager;
	}

	@Test
	public void buildsTheNamedTree() {
		// Launched first, so that Gdx.files, which the resolver uses, is set up.
		Host.launch();
		AssetManager manager = testManager();
		manager.load("ui/layout.json", ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("ui/"));
		manager.finishLoading();
		ManagerUIEditor editor = manager.get("ui/layout.json");
		Group root = editor.createGroup();

		assertBounds(root, 0, 0, 1280, 720);
		Group group = root.findActor("group");
		assertBounds(group, 100, 50, 300, 200);

		// Sized to its png, which is 50x10.
		Image bar = root.findActor("bar");
		assertSame(group, bar.getParent());
		assertBounds(bar, 10, 20, 50, 10);
		assertTrue(bar.getDrawable() instanceof TextureRegionDrawable);

		// No image: tinted white.png.
		Image hidden = root.findActor("hidden");
		assertBounds(hidden, 5, 6, 30, 40);
		assertFalse(hidden.isVisible());
		assertEquals(0.5f, hidden.getColor().a, 0);
		assertEquals(0, hidden.getColor().g, 0);

		Image stretch = root.findActor("stretch");
		assertBounds(stretch, 0, 700, 200, 10);
		assertTrue(stretch.getDrawable() instanceof NinePatchDrawable);
		assertEquals(Touchable.disabled, stretch.getTouchable());

		// A rotated sheet frame is drawn upright at its source size.
		Image frame = root.findActor("frame");
		assertBounds(frame, 400, 300, 10, 20);
		assertTrue(frame.getDrawable() instanceof SpriteDrawable);

		Label title = root.findActor("title");
		assertBounds(title, 590, 600, 100, 30);
		assertEquals("Play", title.getText().toString());
		// The bar sits under group and not at the root, and peek returns the last child, so title
		// is drawn above its siblings.
		assertEquals(4, root.getChildren().size);
		assertSame(title, root.getChildren().peek());

		// Every call builds a new tree, and every Image has its own region.
		Image bar2 = editor.createGroup().findActor("bar");
		// Each createGroup call builds a new tree, and each image gets its own region, so changing
		// one tree's region leaves the other tree's region alone.
		assertNotSame(bar, bar2);
		assertNotSame(((TextureRegionDrawable) bar.getDrawable()).getRegion(),
				((TextureRegionDrawable) bar2.getDrawable()).getRegion());
	}

	private static void assertBounds(Actor actor, float x, float y, float width, float height) {
		// The tolerance is 0, so bounds must match exactly, and the actor's name in each message
		// shows which actor failed.
		assertEquals(actor.getName() + " x", x, actor.getX(), 0);
		assertEquals(actor.getName() + " y", y, actor.getY(), 0);
		assertEquals(actor.getName() + " width", width, actor.getWidth(), 0);
		assertEquals(actor.getName() + " height", height, actor.getHeight(), 0);
	}
}
