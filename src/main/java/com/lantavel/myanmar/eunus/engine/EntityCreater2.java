/*
 * Creates the Ashley entities for a pool table: four blockers around the table rectangle plus one
 * per board edge, one hole per hole record, the white ball and the numbered balls. Each ball
 * texture is loaded once per path and cached in a static map shared by all calls. Ball actors get
 * listeners that read and write the GameStateData singleton. The white can be dragged while the
 * status is dead, and object balls can be tapped to target them or panned to rotate the aim. Every
 * entity joins the engine and, where a list is given, the caller's array.
 */
package com.lantavel.myanmar.eunus.engine;

import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.lantavel.myanmar.eunus.Config;
import com.lantavel.myanmar.eunus.actor.BallData;
import com.lantavel.myanmar.eunus.actor.BoardData;
import com.lantavel.myanmar.eunus.actor.pool1.ball.BallGroup;
import com.lantavel.myanmar.eunus.actor.pool1.ball.WhiteBallGroup;
import com.lantavel.myanmar.eunus.component.BallComponent;
import com.lantavel.myanmar.eunus.component.PoolBall;
import com.lantavel.myanmar.eunus.component.PoolBlocker;
import com.lantavel.myanmar.eunus.component.PoolHole;
import com.lantavel.myanmar.eunus.component.WhiteComponent;
import com.lantavel.myanmar.eunus.engine.tuto.GameLogicsSystemTutorial;

import java.util.HashMap;

public class EntityCreater2 {

	static final float zero = 0f;
	/**
	 * Ball textures keyed by asset path, so each image is loaded once however many balls or games
	 * use it. Entries are never removed in this class.
	 */
	static HashMap<String, Texture> string_texture = new HashMap<String, Texture>();

	public static void createEdges(Engine engine, BoardData boardData,
			Array<Entity> entities) {
		Entity top, bottom, right, left;
		top = new Entity();
		bottom = new Entity();
		left = new Entity();
		right = new Entity();

		// These four run along the sides of the rectangle from (0,0) to (TABLE_WIDTH,
		// TABLE_HEIGHT), independent of the board data.
		PoolBlocker bot = new PoolBlocker(0f, 0f, Config.TABLE_WIDTH, 0f);
		PoolBlocker lef = new PoolBlocker(0f, 0f, 0f, Config.TABLE_HEIGHT);
		PoolBlocker rig = new PoolBlocker(Config.TABLE_WIDTH, 0f, Config.TABLE_WIDTH, Config.TABLE_HEIGHT);
		PoolBlocker top1 = new PoolBlocker(0f, Config.TABLE_HEIGHT, Config.TABLE_WIDTH, Config.TABLE_HEIGHT);

		bottom.add(bot);
		left.add(lef);
		right.add(rig);
		top.add(top1);

		engine.addEntity(bottom);
		engine.addEntity(left);
		engine.addEntity(right);
		engine.addEntity(top);

		// A null list is allowed: the entities still join the engine but are not tracked.
		if (entities != null) {
			entities.add(bottom);
			entities.add(left);
			entities.add(right);
			entities.add(top);
		}

		for (BoardData.EdgeData edgeData : boardData.edgeDataArray) {
			Entity edge = createEdge(engine, edgeData.left.x, edgeData.left.y,
					edgeData.right.x, edgeData.right.y);
			if (entities != null) {
				entities.add(edge);
			}
		}
	}

	private static Entity createEdge(Engine engine, float leftX, float leftY,
			float rightX, float rightY) {
		Entity edge = new Entity();
		PoolBlocker blocker = new PoolBlocker(leftX, leftY, rightX, rightY);
		edge.add(blocker);
		engine.addEntity(edge);
		return edge;
	}

	public static void createHoles(Engine engine, BoardData boardData,
			Array<Entity> entities) {
		// Unlike createEdges, entities must not be null here. Every hole gets the fixed value 70
		// as its last PoolHole argument.
		for (BoardData.HoleData holeData : boardData.holeArray) {
			Entity hole = new Entity();
			PoolHole ph = new PoolHole(holeData.x, holeData.y, holeData.viewx,
					holeData.viewy, 70f);
			hole.add(ph);
			engine.addEntity(hole);
			entities.add(hole);
		}
	}

	/**
	 * Builds the cue ball from its actor, a PoolBall numbered -1, a BallComponent and a
	 * WhiteComponent marker, and records pos as the white's new position. It is added to no list,
	 * so the caller must keep the returned entity.
	 */
	public static Entity createWhite2(Engine engine, Vector2 pos) {
		Texture texture;
		if (string_texture.containsKey("balls/0.png")) {
			texture = string_texture.get("balls/0.png");
		} else {
			texture = new Texture(Gdx.files.internal("balls/0.png"), true);
			string_texture.put("balls/0.png", texture);
		}
		// Widens the hit area to 100 units beyond each side. For example, on an actor 40 wide,
		// local x from -100 up to just below 140 counts as a hit.
		final WhiteBallGroup whiteBallGroup = new WhiteBallGroup(texture) {
			@Override
			public Actor hit(float x, float y, boolean touchable) {
				if (touchable && this.getTouchable() != Touchable.enabled)
					return null;
				if (!this.isVisible())
					return null;
				if (x >= -100 && x < getWidth() + 100 && y >= -100
						&& y < getHeight() + 100)
					return this;
				else
					return null;
			}
		};
		// Runs every frame and returns false, so it never finishes. The white is touchable only
		// while the status string is dead.
		whiteBallGroup.addAction(new Action() {
			@Override
			public boolean act(float delta) {
				if (GameStateData.instance.status.equals("dead")) {
					whiteBallGroup.setTouchable(Touchable.enabled);
				} else {
					whiteBallGroup.setTouchable(Touchable.disabled);
				}
				return false;
			}
		});
		whiteBallGroup.setPosition(pos.x, pos.y, Align.center);
		PoolBall pb = new PoolBall(pos.x, pos.y, Config.BALL_RADIUS, -1);
		Entity entity = new Entity();
		entity.add(pb);
		entity.add(new BallComponent(whiteBallGroup));
		entity.add(new WhiteComponent());
		engine.addEntity(entity);
		whiteBallGroup.addListener(new InputListener() {
			Vector2 vtouch = new Vector2();

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// Stores the grip offset from the actor's centre. For example, touching a 40x40
				// actor at (30,20) stores (10,0). A later drag to (35,22) then gives (25,22), the
				// centre moved with the finger.
				if (GameStateData.instance.status.equals("dead")) {
					event.cancel();
					vtouch.set(x, y).sub(whiteBallGroup.getWidth() / 2,
							whiteBallGroup.getHeight() / 2);
					System.out.println(vtouch);
					return true;
				}
				// Otherwise the base InputListener returns false, so this actor does not take the
				// touch and receives no drag events.
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y,
					int pointer) {
				// The centre, converted to parent coordinates, becomes the proposed white
				// position. The flags only request the move through GameStateData and do not
				// change the entity here.
				Vector2 touchstage = new Vector2(x - vtouch.x, y - vtouch.y);
				whiteBallGroup.localToParentCoordinates(touchstage);
				GameStateData.instance.trySet = true;
				GameStateData.instance.trySetP1 = touchstage;
				GameStateData.instance.whitemove = true;
				GameStateData.instance.needUpdateShootline = true;
				event.cancel();
				super.touchDragged(event, x, y, pointer);
			}
		});

		GameStateData.instance.whitenewposition.set(pos);
		return entity;
	}

	/**
	 * Builds one numbered ball with a random starting rotation from balls/<num>.png and adds it to
	 * the engine and to entities, which must not be null.
	 */
	public static Entity createOneBall(Engine engine, Array<Entity> entities,
			float x, float y, int num) {
		Texture texture;
		if (string_texture.containsKey("balls/" + num + ".png")) {
			texture = string_texture.get("balls/" + num + ".png");
		} else {
			texture = new Texture(Gdx.files.internal("balls/" + num + ".png"),
					true);
			string_texture.put("balls/" + num + ".png", texture);
		}
		BallGroup ballGroup = new BallGroup(texture, num);
		PoolBall pb = new PoolBall(x, y, Config.BALL_RADIUS, num);
		pb.addRandomRotation();
		Entity entity = new Entity();
		entity.add(new BallComponent(ballGroup));
		entity.add(pb);
		engine.addEntity(entity);
		entities.add(entity);
		return entity;
	}

	public static void createBalls(final Engine engine,
			Array<Entity> entities, Array<BallData> ballPositions,
			final GameLogicsSystem gameLogics) {
		for (int i = 0; i < ballPositions.size; i++) {
			final Entity entity = EntityCreater2.createOneBall(engine,
					entities, ballPositions.get(i).ballPosition.x,
					ballPositions.get(i).ballPosition.y,
					ballPositions.get(i).ballNum);
			final BallComponent component = entity
					.getComponent(BallComponent.class);
			component.actor.addListener(new ActorGestureListener() {

				@Override
				public void tap(InputEvent event, float x, float y, int count,
						int button) {
					// Whatever tutostate holds, a tap targets this ball through gameLogics.
					if (GameStateData.instance.tutostate != 1
							&& GameStateData.instance.tutostate != -1) {
						super.tap(event, x, y, count, button);
					}

					gameLogics.target(entity);
					event.cancel();
					super.tap(event, x, y, count, button);
				}

				@Override
				public void pan(InputEvent event, float x, float y,
						float deltaX, float deltaY) {
					// Panning aims only when tutostate is 1 or -1, and only for the first pointer.
					if (GameStateData.instance.tutostate != 1
							&& GameStateData.instance.tutostate != -1) {
						return;
					}
					if (event.getPointer() != 0) {
						return;
					}
					// Turns the pan into a rotation around the white. vt is the previous touch and
					// vn the current one, both relative to the white in parent coordinates, and
					// the signed angle between them rotates forceTarget. For example, with the
					// white at the origin, moving from (10,0) to (10,1) gives about 5.7 degrees,
					// or about 0.71 when divided by 8.
					Vector2 bp = EntityMethod2.getComponentPosition(GameStateData.instance.white);
					Vector2 vt = new Vector2(x - deltaX, y - deltaY);
					component.actor.localToParentCoordinates(vt);
					vt.sub(bp);

					Vector2 vn = new Vector2(x, y);
					component.actor.localToParentCoordinates(vn);
					vn.sub(bp);

					float angle = vt.angle(vn);

					// finer aiming while dragging on the shoot line ball
					if (GameStateData.instance.onShootLineBall) {
						angle = angle / 8;
					}

					GameStateData.instance.forceTarget.rotate(angle);
					GameStateData.instance.needUpdateShootline = true;
					super.pan(event, x, y, deltaX, deltaY);
				}
			});
		}
		// Replaces any earlier count with the number of balls created in this call.
		GameStateData.instance.allballcount = ballPositions.size;
	}
	
	/**
	 * In this tutorial variant, a touch-down targets the ball only when tutostate is 1 or -1;
	 * otherwise it just defers to ClickListener. There is no pan aiming.
	 */
	public static void createBalls(final Engine engine,
			Array<Entity> entities, Array<BallData> ballPositions,
			final GameLogicsSystemTutorial gameLogics) {
		for (int i = 0; i < ballPositions.size; i++) {
			final Entity entity = EntityCreater2.createOneBall(engine,
					entities, ballPositions.get(i).ballPosition.x,
					ballPositions.get(i).ballPosition.y,
					ballPositions.get(i).ballNum);
			entity.getComponent(BallComponent.class).actor
					.addListener(new ClickListener() {
						@Override
						public boolean touchDown(InputEvent event, float x,
								float y, int pointer, int button) {

							if (GameStateData.instance.tutostate != 1
									&& GameStateData.instance.tutostate != -1) {
								return super.touchDown(event, x, y, pointer,
										button);
							}

							gameLogics.target(entity);
							event.cancel();
							return super.touchDown(event, x, y, pointer, button);
						}
					});
		}
		GameStateData.instance.allballcount = ballPositions.size;
	}
}
