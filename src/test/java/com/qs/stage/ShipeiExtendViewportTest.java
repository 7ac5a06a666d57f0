package com.qs.stage;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.GdxNativesLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The 1280x720 minimum world, extended on a wider and on a taller screen. Updating a viewport
 * only sets the GL viewport, so Gdx.graphics and Gdx.gl are no-op stand-ins here; the camera
 * maths needs libGDX's native library.
 */
public class ShipeiExtendViewportTest {

	private Graphics graphics;
	private GL20 gl;

	@Before
	public void standIns() {
		GdxNativesLoader.load();
		graphics = Gdx.graphics;
		gl = Gdx.gl;
		InvocationHandler nothing = (proxy, method, args) -> method.getReturnType() == int.class ? 0 : null;
		Gdx.graphics = (Graphics) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {Graphics.class}, nothing);
		Gdx.gl = (GL20) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {GL20.class}, nothing);
	}

	@After
	public void restore() {
		Gdx.graphics = graphics;
		Gdx.gl = gl;
	}

	@Test
	public void widerScreenAddsEqualMarginsLeftAndRight() {
		ShipeiExtendViewport viewport = new ShipeiExtendViewport(1280, 720);
		// 2000x900 fits 720 world units high and leaves 1600 wide, 160 more on each side.
		viewport.update(2000, 900, true);

		assertEquals(160, viewport.getXmore(), 0.01f);
		assertEquals(0, viewport.getYmore(), 0.01f);
		assertEquals(1.25f, viewport.getModScaleX(), 0.001f);
		assertEquals(1f, viewport.getModScaleY(), 0.001f);
		assertEquals(1.25f, viewport.getModScale(), 0.001f);
		assertEquals(new Vector3(640, 360, 0), viewport.getCamera().position);
	}

	@Test
	public void tallerScreenAddsEqualMarginsAboveAndBelow() {
		ShipeiExtendViewport viewport = new ShipeiExtendViewport(1280, 720);
		// 4:3 keeps 1280 wide and shows 960 high, 120 more above and below.
		viewport.update(1024, 768);

		assertEquals(0, viewport.getXmore(), 0.01f);
		assertEquals(120, viewport.getYmore(), 0.01f);
		assertEquals(1f, viewport.getModScaleX(), 0.001f);
		assertEquals(4f / 3, viewport.getModScaleY(), 0.001f);
		assertEquals(4f / 3, viewport.getModScale(), 0.001f);
		assertEquals(new Vector3(640, 360, 0), viewport.getCamera().position);
	}
}
