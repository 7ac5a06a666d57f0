/*
 * Builds and drives the Ashley engine for the tutorial. It adds physics, display-group, render and
 * tutorial logic systems, then creates the table edges, holes, the white ball and one object ball
 * from GameStateData.instance, which must already be initialized. render advances everything by
 * one frame. The anim methods only set flags and stage positions in the shared state for the UI to
 * pick up.
 */
package com.lantavel.myanmar.eunus.engine.tuto;

import com.badlogic.ashley.core.Engine;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.lantavel.myanmar.eunus.actor.BallData;
import com.lantavel.myanmar.eunus.engine.EntityCreater2;
import com.lantavel.myanmar.eunus.engine.GameGroup;
import com.lantavel.myanmar.eunus.engine.GameGroupSystem;
import com.lantavel.myanmar.eunus.engine.GameStateData;
import com.lantavel.myanmar.eunus.engine.PhysicalRenderSystem2;
import com.lantavel.myanmar.eunus.engine.PhysicalWorldSystem2;

public class GameEngineTutorial {
	
	
	public GameGroupSystem gameGroupSystem;
	private PhysicalWorldSystem2 physicalWorld;
	private GameLogicsSystemTutorial gameLogics;
	public final Engine engine = new Engine();


	public GameEngineTutorial(GameGroup gameGroup, Group midGroup,
			Group upGroup) {

		// Systems come first because createBalls receives gameLogics, which stays null until
		// initSystems runs.
		initSystems(gameGroup, midGroup, upGroup);

		initEntities();
		GameStateData.instance.needUpdateShootline = true;

	}

	private void initEntities() {
		// create edges
		EntityCreater2.createEdges(engine, GameStateData.instance.boardData,
				GameStateData.instance.edges);

		// create holes
		EntityCreater2.createHoles(engine, GameStateData.instance.boardData,
				GameStateData.instance.holes);

		// create white ball
		GameStateData.instance.whitePosition.set(2000,600);
		GameStateData.instance.forceTarget.set(-1,0);
		// Adds to ballPositions rather than replacing it, so any entries already there are passed
		// to createBalls too.
		GameStateData.instance.ballPositions.add(new BallData(new Vector2(300,1300), 9));

		createWhite();
		EntityCreater2.createBalls(engine, GameStateData.instance.balls,
				GameStateData.instance.ballPositions, gameLogics);
	}

	private void initSystems(GameGroup gameGroup, Group midGroup, Group upGroup) {
		physicalWorld = new PhysicalWorldSystem2();
		gameGroupSystem = new GameGroupSystem(gameGroup, midGroup, upGroup);
		gameLogics = new GameLogicsSystemTutorial(this);
		
		PhysicalRenderSystem2 renderSystem = new PhysicalRenderSystem2();
		
		engine.addSystem(physicalWorld);
		engine.addSystem(gameGroupSystem);
		engine.addSystem(renderSystem);
		engine.addSystem(gameLogics);

	}

	public void render(float delta) {
		this.engine.update(delta);
	}
	public void dispose() {
		
	}

	public void createWhite() {

		GameStateData.instance.white = EntityCreater2.createWhite2(engine,
				GameStateData.instance.whitePosition);

	}

	public void addLifeAnim(Vector2 p1) {
		// localToStageCoordinates changes p1 in place, so the caller's vector itself now holds
		// stage coordinates and is stored, not copied.
		gameGroupSystem.gameGroup.localToStageCoordinates(p1);
		GameStateData.instance.addLifeAnim = true;
		GameStateData.instance.addLifeAnimP1 = p1;
	}

	public void removeBallAnim(Vector2 p1 , Vector2 p2) {
		
		gameGroupSystem.gameGroup.localToStageCoordinates(p1);
		gameGroupSystem.gameGroup.localToStageCoordinates(p2);
		GameStateData.instance.removeBallAnim = true;
		GameStateData.instance.removeBallAnimP1 = p1;
		GameStateData.instance.removeBallAnimP2 = p2;
	}
	

}
