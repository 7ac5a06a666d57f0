package com.badlogic.gdx.graphics.g2d;

/** The game's shared batch: a {@link PolygonSpriteBatch}, so that it can also draw the meshes of spine skeletons. */
public class CpuPolygonSpriteBatch extends PolygonSpriteBatch {

	public CpuPolygonSpriteBatch () {
		super();
	}
}
