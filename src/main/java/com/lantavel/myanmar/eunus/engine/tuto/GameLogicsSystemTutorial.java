/*
 * Runs the tutorial's rules as an Ashley system, working on the shared GameStateData.instance.
 * Each update applies a pending white-ball move, fires a pending shot, and once a shot has
 * stopped, ends the tutorial and returns to the menu. shoot turns force and spin offsets into
 * white-ball velocities. cacuNewForceTarget picks an aim and the hole that the item methods use,
 * so it must run before them.
 */
package com.lantavel.myanmar.eunus.engine.tuto;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.lantavel.myanmar.eunus.Config;
import com.lantavel.myanmar.eunus.PoolGame;
import com.lantavel.myanmar.eunus.component.ActorComponent;
import com.lantavel.myanmar.eunus.component.BallComponent;
import com.lantavel.myanmar.eunus.component.ItemComponent;
import com.lantavel.myanmar.eunus.component.PoolHole;
import com.lantavel.myanmar.eunus.data.FlurryData;
import com.lantavel.myanmar.eunus.data.LevelData;
import com.lantavel.myanmar.eunus.engine.EntityMethod2;
import com.lantavel.myanmar.eunus.engine.GameStateData;
import com.lantavel.myanmar.eunus.engine.PhysicalWorldSystem2;
import com.lantavel.myanmar.eunus.screen.BlackBackUtils;
import com.lantavel.myanmar.eunus.screen.MenuScreen2;
import com.qs.assets.AssetsValues;
import com.qs.spine.MySpineActor;
import com.qs.spine.MySpineStatus;

public class GameLogicsSystemTutorial extends EntitySystem {

	GameEngineTutorial gameEngine;
	int ballinthisround = 0;
	Entity nexthole = null;
	Entity nextball = null;
	boolean clear = true;// 是否清台了 不包括黑8
	/**
	 * Starting lives come from the level data for the current game id; any exception there leaves
	 * 9999.
	 */
	public GameLogicsSystemTutorial(GameEngineTutorial gameEngine) {
		this.gameEngine = gameEngine;
		try {
			GameStateData.instance.life = (LevelData.instance.lifes
					.get(PoolGame.getGame().gameid));
		} catch (Exception e) {
			GameStateData.instance.life = 9999;
		}
	}

	/**
	 * For each hole and ball, places a point 94.3 beyond the ball on the hole-to-ball line and
	 * aims the white at it. Pairs whose aim differs from the ball-to-hole direction by 90 degrees
	 * or more are skipped. The pair with the smallest sine of that angle times the distance wins,
	 * and forceTarget gets its aim angle plus or minus a random 3 to 5 degrees.
	 */
	public void cacuNewForceTarget() {

		float min = Float.MAX_VALUE;
		for (Entity h : GameStateData.instance.holes) {
			Vector2 hpos = EntityMethod2.getComponentPosition(h);
			for (Entity b : GameStateData.instance.balls) {
				Vector2 bpos = EntityMethod2.getComponentPosition(b);
				Vector2 holehit = new Vector2(bpos).sub(hpos);
				float distance = holehit.len() + 94.3f;
				holehit.setLength(distance).add(hpos);
				float aimangle = new Vector2(holehit)
						.sub(EntityMethod2.getComponentPosition(GameStateData.instance.white)).angle();
				float ballangle = bpos.sub(holehit).angle();

				// Folds the difference into 0..180; for example, angles 350 and 10 give 340, which
				// becomes 20.
				float result = Math.abs(ballangle - aimangle) % 360;
				if (result > 180) {
					result = 360 - result;
				}
				if (result >= 90)
					continue;
				float sin = MathUtils.sinDeg(result);
				float first = (MathUtils.randomBoolean()?1:-1)* MathUtils.random(3f, 5f) + aimangle;
				float remit = sin * distance;

				if (remit < min) {
					GameStateData.instance.forceTarget.setAngle(first).nor();
					nexthole = h;
					nextball = b;
					min = remit;
				}
			}
		}

	}

	/**
	 * Acts only in "idle" or "dead". Force is scaled by Config.MAX_FORCE into forceTarget's
	 * length. offsety is negated and scales that vector into the roll velocity, and offsetx times
	 * force gives the side spin.
	 */
	public void shoot(float force, float offsetx, float offsety) {
		if (!GameStateData.instance.status.equals("idle")
				&& !GameStateData.instance.status.equals("dead"))
			return;
		offsety *= -1;
		force *= Config.MAX_FORCE;
		GameStateData.instance.forceTarget.setLength(force);
		Vector2 offset = new Vector2(GameStateData.instance.forceTarget);
		// 上旋，下旋
		offset.scl(offsety);
		
		
		EntityMethod2.setVelocity(GameStateData.instance.white, GameStateData.instance.forceTarget);
		EntityMethod2.setRollVelocity(GameStateData.instance.white, offset);
		// 左旋，右旋。力量越大，左右旋对于速度影响越大
		EntityMethod2.setRRoll(GameStateData.instance.white , -force * offsetx / Config.BALL_RADIUS);


		GameStateData.instance.status = "shooting";

		// Marks physics as moving, so checkstop, called later in this same update, does not end
		// the tutorial before the simulation has run.
		getEngine().getSystem(PhysicalWorldSystem2.class).stillRunning = true;

		ballinthisround = 0;
		return;
	}

	@Override
	public void update(float deltaTime) {
		// Moves both the actor and the physics body so the view matches at once; clearing the flag
		// makes the move apply only once.
		if (GameStateData.instance.whitemove) {

			GameStateData.instance.white.getComponent(BallComponent.class).actor.setPosition(
					GameStateData.instance.whitenewposition.x, GameStateData.instance.whitenewposition.y, Align.center);
			EntityMethod2.setPosition(GameStateData.instance.white, GameStateData.instance.whitenewposition);
			
			GameStateData.instance.whitemove = false;
		}
		// Cleared before shoot so a pending shot fires only once, with shootProgress as force and
		// aimpoint as spin.
		if (GameStateData.instance.logicShoot) {
			GameStateData.instance.logicShoot = false;
			shoot(GameStateData.instance.shootProgress, GameStateData.instance.aimpoint.x, GameStateData.instance.aimpoint.y);
			
		}
		// 通关判断
		if(GameStateData.instance.status.equals("shooting")) {
		   if (checkstop()) {
		    // Leaving "shooting" ends the tutorial once, as onWin does for a level.
		    GameStateData.instance.status = "win";
		    FlurryData.instance.Ftutorial_ball_in();
			PoolGame.getGame().gameid = 0;
			Runnable run = new Runnable() {
				@Override
				public void run() {
					PoolGame.getGame().gameid = 0;
					PoolGame.getGame().levelFile = Gdx.files
							.internal("Levels/" + LevelData.instance.levelpath.get(0));
					PoolGame.getGame().setScreen(new MenuScreen2(true));
				}
			};
			// With performance 1 or more, the screen change waits for the callback of a black
			// overlay actor sized to the stage; otherwise it happens at once.
			if (AssetsValues.performance >= 1) {
				Stage stage = gameEngine.gameGroupSystem.gameGroup.getStage();
				stage.addActor(BlackBackUtils.blackonActor(stage.getWidth(), stage.getHeight(), run));
			} else {
				run.run();
			}

		   }
		}
	}
	
	public void clearItem() {
		if (GameStateData.instance.item != null) {
			getEngine().removeEntity(GameStateData.instance.item);
		}
		GameStateData.instance.item = null;
	}

	/**
	 * Places a type-0 item at nexthole. It is a looping spine animation when performance is 1 or
	 * more, and otherwise a static image of the life icon, scaled 2 either way.
	 */
	public void addLifeItem() {
		GameStateData.instance.item = new Entity();
		GameStateData.instance.item.add(new ItemComponent(0, nexthole));
		if (AssetsValues.performance >= 1) {
			
			Group group = new Group();
			MySpineStatus anim = new MySpineStatus(
					GameStateData.instance.gameUpView.lifespine);
			anim.animationState.setAnimation(0, "1", true);
			MySpineActor actor = new MySpineActor(PoolGame.getSkeletonRenderer(), anim);
			group.addActor(actor);
			PoolHole pc = nexthole.getComponent(PoolHole.class);
			group.setPosition(pc.x, pc.y, Align.center);
			group.setOrigin(Align.center);
			group.setScale(2);
			GameStateData.instance.item.add(new ActorComponent(group));
		} else {

			Image life = new Image(GameStateData.instance.gameMidData.life.getDrawable());
			PoolHole pc = nexthole.getComponent(PoolHole.class);
			life.setPosition(pc.x, pc.y, Align.center);
			life.setOrigin(Align.center);
			life.setScale(2);
			GameStateData.instance.item
					.add(new ActorComponent(life));
		}
		getEngine().addEntity(GameStateData.instance.item);
	}

	/**
	 * Places a type-1 hand image at nexthole, at scale 3.
	 */
	public void addHandItem() {
		GameStateData.instance.item = new Entity();
		GameStateData.instance.item.add(new ItemComponent(1, nexthole));
		
		Image hand = new Image(GameStateData.instance.gameMidData.hand.getDrawable());
		PoolHole pc = nexthole.getComponent(PoolHole.class);
		hand.setPosition(pc.x, pc.y, Align.center);
		hand.setOrigin(Align.center);
		hand.setScale(3);
		GameStateData.instance.item
				.add(new ActorComponent(hand));
		getEngine().addEntity(GameStateData.instance.item);
	}


	/**
	 * Below combo 3 no item is placed. With one or no ball left, or at combo 3, a life is placed.
	 * Otherwise a hand appears 80% of the time at combo 4, 20% at combo 5 and 50% above that, and
	 * a life the rest of the time.
	 */
	private void addComboItem() {
		clearItem();
		if (GameStateData.instance.combo < 3)
			return;
		
		if (GameStateData.instance.balls.size <= 1) {
			addLifeItem();
			return;
		}

		if (GameStateData.instance.combo == 3) {
			addLifeItem();
			return;
		}

		if (GameStateData.instance.combo == 4) {
			if (MathUtils.randomBoolean(0.8f)) {
				addHandItem();
			} else {
				addLifeItem();
			}

			return;
		}
		if (GameStateData.instance.combo == 5) {
			if (MathUtils.randomBoolean(0.2f)) {
				addHandItem();
			} else {
				addLifeItem();
			}
			return;
		}
		if (MathUtils.randomBoolean(0.5f)) {
			addHandItem();
		} else {
			addLifeItem();
		}
		return;
	}

	private boolean checkstop() {
		if (getEngine().getSystem(PhysicalWorldSystem2.class).stillRunning)
			return false;
		
		return true;

	}

	/**
	 * Points forceTarget from the white to ball nb as a unit vector and asks for the shoot line to
	 * be redrawn.
	 */
	public void target(Entity nb) {
		GameStateData.instance.forceTarget.set(EntityMethod2
				.getComponentPosition(nb)
				.sub(EntityMethod2.getComponentPosition(GameStateData.instance.white)))
				.nor();
		
		GameStateData.instance.needUpdateShootline = true;
	}

	public void lifeSub() {
		GameStateData.instance.lifeSub = true;
	}

	public void onPotBall(Entity onhole,Entity ball) {
		
		
	}
	
}
