/*
 * Sets up and drives one pool game on an Ashley engine. The constructor resets tutostate,
 * registers the physics, group, render and logic systems, creates the table entities from
 * GameStateData, and then sets the starting aim direction. render advances every system by one
 * frame. The anim methods convert a point to stage coordinates and raise flags in GameStateData
 * for other code to act on.
 */
package com.lantavel.myanmar.eunus.engine;

import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.lantavel.myanmar.eunus.PoolBase;

public class GameEngine {
	public final Engine engine;

	private PhysicalWorldSystem2 physicalWorld;
	public GameGroupSystem gameGroupSystem;
	private GameLogicsSystem gameLogics;

	public GameEngine(GameGroup gameGroup,
						 Group uiGroup, Group shareGroup) {
		// Set before any entity exists, so the ball listeners see -1 from the first touch.
		GameStateData.instance.tutostate = -1;
		engine = new Engine();
		// Systems must come first: createBalls captures gameLogics in its listeners, so swapping
		// these calls would give it null.
		initSystems(gameGroup, uiGroup, shareGroup);
		initEntities();
		// Game id 6 starts at a random 25 to 30 degrees of either sign, id 35 at a fixed 102
		// degrees, and all others let the logic system compute the aim.
		if (PoolBase.getBase().gameid == 6) {
			GameStateData.instance.forceTarget.setAngle(MathUtils.random(25f, 30f) * MathUtils.randomSign()).nor();
		} else if (PoolBase.getBase().gameid == 35) {
			GameStateData.instance.forceTarget.setAngle(102).nor();
		} else {
			gameLogics.cacuNewForceTarget();
		}
		
		GameStateData.instance.needUpdateShootline = true;
	}

	/**
	 * Edges and holes go into their GameStateData lists first, then the white into
	 * GameStateData.white, then the object balls into balls.
	 */
	private void initEntities() {
		EntityCreater2.createEdges(engine,
				GameStateData.instance.boardData, GameStateData.instance.edges);
		EntityCreater2.createHoles(engine,
				GameStateData.instance.boardData, GameStateData.instance.holes);
		createWhite();
		EntityCreater2.createBalls(engine, GameStateData.instance.balls,
				GameStateData.instance.ballPositions, gameLogics);
	}

	private void initSystems(GameGroup gameWorld, Group uiGroup,
			Group shareGroup) {
		physicalWorld = new PhysicalWorldSystem2();
		gameGroupSystem = new GameGroupSystem(gameWorld, uiGroup, shareGroup);
		gameLogics = new GameLogicsSystem(this);
		PhysicalRenderSystem2 physicalRender = new PhysicalRenderSystem2();
		engine.addSystem(physicalWorld);
		engine.addSystem(gameGroupSystem);
		engine.addSystem(physicalRender);
		engine.addSystem(gameLogics);
	}

	public void render(float delta) {
		engine.update(delta);
	}

	public void createWhite() {
		GameStateData.instance.white = EntityCreater2.createWhite2(engine,
				GameStateData.instance.whitePosition);
	}

	/**
	 * The vector is converted in place and kept by reference in GameStateData, so callers should
	 * not reuse it afterwards.
	 */
	public void addLifeAnim(Vector2 trypos) {
		gameGroupSystem.gameGroup.localToStageCoordinates(trypos);
		GameStateData.instance.addLifeAnim = true;
		GameStateData.instance.addLifeAnimP1 = trypos;
	}

	public void removeBallAnim(Vector2 rbp1, Vector2 rbpos,
			Entity removeBallEntity) {
		gameGroupSystem.gameGroup.localToStageCoordinates(rbp1);
		gameGroupSystem.gameGroup.localToStageCoordinates(rbpos);
		GameStateData.instance.removeBallAnim = true;
		GameStateData.instance.removeBallAnimP1 = rbp1;
		GameStateData.instance.removeBallAnimP2 = rbpos;
		GameStateData.instance.toRemoveEntity = removeBallEntity;
	}

	public void addHandAnim(Vector2 handpos) {
		gameGroupSystem.gameGroup.localToStageCoordinates(handpos);
		GameStateData.instance.addHandAnim = true;
		GameStateData.instance.addHandAnimP1 = handpos;
	}

	public void dispose() {
	}

}
