/*
 * Keeps scene2d groups in step with Ashley entities. When the system joins the engine it registers
 * two listeners: one puts each ball entity's actor into the main group, the other puts each actor
 * entity's actor into the second group if the entity has an ItemComponent, else into the main
 * group. Both listeners detach actors when their entities leave. Each update copies every pool
 * ball's quaternion into its actor's matrix. The constructor supplies the groups, so they exist
 * before any listener fires.
 */
package com.lantavel.myanmar.eunus.engine;

import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.EntityListener;
import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.utils.ImmutableArray;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.lantavel.myanmar.eunus.component.ActorComponent;
import com.lantavel.myanmar.eunus.component.BallComponent;
import com.lantavel.myanmar.eunus.component.ItemComponent;
import com.lantavel.myanmar.eunus.component.PoolBall;

public class GameGroupSystem extends EntitySystem
{
	public GameGroup gameGroup;
	private Group gameGroup2;
	private Group gameGroup3;

	private EntityListener ballListener;
	private EntityListener actorListener;

	@Override
	public void addedToEngine (Engine engine)
	{
		ballListener = new EntityListener()
		{
			@Override
			public void entityAdded (Entity e)
			{
				BallComponent go = e.getComponent(BallComponent.class);
				gameGroup.addActor(go.actor);
			}

			@Override
			public void entityRemoved (Entity e)
			{
				BallComponent go = e.getComponent(BallComponent.class);
				go.actor.remove();
			}
		};
		// Registering here means balls already in the engine are not placed until re-added.
		engine.addEntityListener(Family.all(BallComponent.class).get(), ballListener);

		actorListener = new EntityListener()
		{
			@Override
			public void entityAdded (Entity e)
			{
				ActorComponent go = e.getComponent(ActorComponent.class);
				if (e.getComponent(ItemComponent.class) != null)
					gameGroup2.addActor(go.actor);
				else
					gameGroup.addActor(go.actor);
			}

			@Override
			public void entityRemoved (Entity e)
			{
				ActorComponent go = e.getComponent(ActorComponent.class);
				// A removeAction, when set, takes over detaching entirely, so the actor stays in
				// its group until that action removes it.
				if (go.removeAction == null)
					go.actor.remove();
				else
					go.removeAction.run();
			}
		};
		engine.addEntityListener(Family.all(ActorComponent.class).get(), actorListener);
	}

	@Override
	public void update (float deltaTime)
	{
		// Only entities carrying both PoolBall and BallComponent are orientated; the family is
		// looked up every frame.
		ImmutableArray<Entity> entities = getEngine().getEntitiesFor(Family.all(PoolBall.class, BallComponent.class).get());
		for (Entity e : entities)
		{
			PoolBall pb = e.getComponent(PoolBall.class);
			BallComponent bc = e.getComponent(BallComponent.class);
			// The y component is negated before the quaternion is written into the ball's matrix.
			bc.actor.ball.matrix4.set(pb.quat.x, -pb.quat.y, pb.quat.z, pb.quat.w);
			// On board type 2, mostly hidden balls are moved into the third group
			if (BoardBuilder.boardType == 2 && pb.vis < 0.5f)
				gameGroup3.addActor(bc.actor);
		}
	}

	public GameGroupSystem (GameGroup gameGroup, Group gameGroup2, Group gameGroup3)
	{
		this.gameGroup = gameGroup;
		this.gameGroup2 = gameGroup2;
		this.gameGroup3 = gameGroup3;
	}
}
