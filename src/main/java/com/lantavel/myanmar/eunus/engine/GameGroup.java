/*
 * A scene2d group sized to the table that holds the game actors and passes touches only to its
 * children. When PoolSetting.debug1 is on, it overlays physics shapes: balls, holes, blocker lines
 * and two guide segments. The constructor removes the stick actor from the layout group in
 * GameStateData, so that data must be loaded first.
 */
package com.lantavel.myanmar.eunus.engine;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.lantavel.myanmar.eunus.Config;
import com.lantavel.myanmar.eunus.PoolSetting;
import com.lantavel.myanmar.eunus.component.PoolBall;
import com.lantavel.myanmar.eunus.component.PoolBlocker;
import com.lantavel.myanmar.eunus.component.PoolHole;

public class GameGroup extends Group {
	private Matrix4 box2dTemp = new Matrix4();
	ShapeRenderer shapeRenderer;

	public GameGroup() {
		setSize(Config.TABLE_WIDTH, Config.TABLE_HEIGHT);
		this.setTouchable(Touchable.childrenOnly);
		shapeRenderer = new ShapeRenderer();
		shapeRenderer.setAutoShapeType(true);
		GameStateData.instance.gameMidData.ccsg.findActor("stick")
				.remove();
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// Combining the batch projection with this group's transform lets the shape renderer draw
		// in table coordinates, the same units the components use.
		box2dTemp.set(batch.getProjectionMatrix());
		box2dTemp.mul(computeTransform());
		if (PoolSetting.debug1) {
			debugRender(batch);
		}
	}

	private void debugRender(Batch batch) {
		// The batch is ended while the shape renderer draws and restarted afterwards, since libGDX
		// allows only one of them to be active at a time.
		batch.end();
		shapeRenderer.setProjectionMatrix(box2dTemp);
		shapeRenderer.begin();
		PoolBall pbc = GameStateData.instance.white
				.getComponent(PoolBall.class);
		shapeRenderer.circle(pbc.x, pbc.y, pbc.rad);
		for (Entity entity : GameStateData.instance.balls) {
			pbc = entity.getComponent(PoolBall.class);
			shapeRenderer.circle(pbc.x, pbc.y, pbc.rad);
		}
		for (Entity entity : GameStateData.instance.holes) {
			PoolHole ph = entity.getComponent(PoolHole.class);
			shapeRenderer.circle(ph.x, ph.y, ph.rad);
		}
		for (Entity entity : GameStateData.instance.edges) {
			PoolBlocker pb = entity.getComponent(PoolBlocker.class);
			shapeRenderer.line(pb.x0, pb.y0, pb.x1, pb.y1);
		}
		// Draws two connected segments, st to ed and ed to bp, from points kept in GameStateData.
		shapeRenderer.line(GameStateData.instance.st, GameStateData.instance.ed);
		shapeRenderer.line(GameStateData.instance.ed, GameStateData.instance.bp);
		shapeRenderer.end();
		batch.begin();
	}
}
