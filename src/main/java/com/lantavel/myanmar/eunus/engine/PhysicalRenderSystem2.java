/*
 * Each frame copies every ball's physics state from PoolBall to its BallComponent actor. It sets
 * the center position, and writes the rotation quaternion, with its y part negated, into the
 * ball's matrix.
 */
package com.lantavel.myanmar.eunus.engine;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.utils.ImmutableArray;
import com.badlogic.gdx.utils.Align;
import com.lantavel.myanmar.eunus.component.BallComponent;
import com.lantavel.myanmar.eunus.component.PoolBall;

public class PhysicalRenderSystem2 extends EntitySystem {

	@Override
	public void update(float deltaTime) {
		ImmutableArray<Entity> entitys = getEngine().getEntitiesFor(
				Family.all(PoolBall.class, BallComponent.class).get());

		for (Entity e : entitys) {
			PoolBall body = e.getComponent(PoolBall.class);

			BallComponent me = e
					.getComponent(BallComponent.class);
			me.actor.setPosition(body.x, body.y, Align.center);
			me.actor.ball.matrix4.set(body.quat.x, -body.quat.y, body.quat.z, body.quat.w);
			// On board type 1, vis drives fade and shrink: vis 1 gives full color at scale 1,
			// while vis 0 gives a transparent ball and shadow at scale 0.5.
			if (BoardBuilder.boardType == 1) {
				
				me.actor.ball.setColor(body.vis, body.vis, body.vis, body.vis);
				me.actor.ball.setScale(0.5f + 0.5f * body.vis);
				
				me.actor.shadow.setColor(1, 1, 1, body.vis);
				me.actor.shadow.setScale(0.5f + 0.5f * body.vis);
				
			}
			
		}

	}

}
