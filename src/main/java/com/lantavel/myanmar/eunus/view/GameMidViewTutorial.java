/*
 * Builds the tutorial layer of the in-game view from the shared GameStateData. The constructor
 * sets tutostate to 1 and moves the aim ball, aim line and nine light actors out of
 * gameMidData.ccsg into a new scaled group. It then adds that layout and a TutorialView layout as
 * children. Each frame act reads status, onBallChoose and the st, ed and bp points to show or hide
 * the aim visuals. It also watches forceTarget against guideDirection to advance the tutorial, and
 * hides the hints once a shot starts. Because setTargetLight uses target_light_now, act must call
 * setLineVisible(true, ...) before it.
 */
package com.lantavel.myanmar.eunus.view;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.lantavel.myanmar.eunus.Config;
import com.lantavel.myanmar.eunus.component.PoolBall;
import com.lantavel.myanmar.eunus.data.FlurryData;
import com.lantavel.myanmar.eunus.engine.GameGroup;
import com.lantavel.myanmar.eunus.engine.GameGroupSystem;
import com.lantavel.myanmar.eunus.engine.GameStateData;
import com.lantavel.myanmar.eunus.engine.tuto.GameEngineTutorial;

/**
 * Tutorial overlay for the mid view. It moves the aiming actors into a scaled group, and it moves
 * the tutorial from state 1 to state 3 once the aim lines up with guideDirection.
 */
public class GameMidViewTutorial extends Group {

	private final Actor target_ball;
	private final Actor target_line;
	private Actor target_light_now;
	private final Actor target_light[]=new Actor[9];


	private final Actor arrow_move;
	private final Actor guide_line;

	private final Actor pic_finger;
	private final Actor text_tuto1;
	private final Actor text_tuto2;
	private final Actor text_tuto3;
	private final Actor pic_tutoback;

	private final Vector2 guideStart;
	private final Vector2 guideEnd;
	private final Vector2 guideDirection;

	Vector2 tmp=new Vector2();
	float sscl;

	public GameMidViewTutorial(final GameEngineTutorial gameEngine) {
		Group ccsg = GameStateData.instance.gameMidData.ccsg;
		GameStateData.instance.tutostate = 1;

		target_ball = ccsg.findActor("target_ball");
		target_line = ccsg.findActor("target_line");

		target_light[0] = ccsg.findActor("target_light0");
		target_light[1] = ccsg.findActor("target_light1");
		target_light[2] = ccsg.findActor("target_light2");
		target_light[3] = ccsg.findActor("target_light3");
		target_light[4] = ccsg.findActor("target_light4");
		target_light[5] = ccsg.findActor("target_light5");
		target_light[6] = ccsg.findActor("target_light6");
		target_light[7] = ccsg.findActor("target_light7");
		target_light[8] = ccsg.findActor("target_light8");


		Group group = new Group();

		group.setSize(Config.TABLE_WIDTH,Config.TABLE_HEIGHT);
		group.setOrigin(Align.center);
		// Math.min gives sscl = 0.34118468. The group is scaled by sscl, and each moved actor gets
		// 1/sscl, so the actors keep their drawn size while their positions are given in the
		// group's unscaled Config.TABLE_WIDTH by TABLE_HEIGHT space.
		sscl=Math.min(0.34118468F,0.3421118F);
		group.setScale(sscl);
		group.setPosition(640F,360F,Align.center);

		group.setTouchable(Touchable.disabled);
		// The group is inserted right after target_ball in its current parent, so it takes the
		// ball's draw depth. The addActor calls below then move the ball and the lines out of that
		// parent and into the group.
		target_ball.getParent().addActorAfter(
				target_ball, group);
		target_ball.setVisible(false);
		target_line.setVisible(false);
		target_light[0].setVisible(false);
		target_light[1].setVisible(false);
		target_light[2].setVisible(false);
		target_light[3].setVisible(false);
		target_light[4].setVisible(false);
		target_light[5].setVisible(false);
		target_light[6].setVisible(false);
		target_light[7].setVisible(false);
		target_light[8].setVisible(false);
		target_line.setOrigin(Align.center);
		target_light[0].setOrigin(Align.right);
		target_light[1].setOrigin(Align.right);
		target_light[2].setOrigin(Align.right);
		target_light[3].setOrigin(Align.right);
		target_light[4].setOrigin(Align.right);
		target_light[5].setOrigin(Align.right);
		target_light[6].setOrigin(Align.right);
		target_light[7].setOrigin(Align.right);
		target_light[8].setOrigin(Align.right);
		target_ball.setOrigin(Align.center);
		target_line.setScale(1/sscl);
		target_light[0].setScale(1/sscl);
		target_light[1].setScale(1/sscl);
		target_light[2].setScale(1/sscl);
		target_light[3].setScale(1/sscl);
		target_light[4].setScale(1/sscl);
		target_light[5].setScale(1/sscl);
		target_light[6].setScale(1/sscl);
		target_light[7].setScale(1/sscl);
		target_light[8].setScale(1/sscl);
		target_ball.setScale(1/sscl);
		group.addActor(target_ball);
		group.addActor(target_line);
		group.addActor(target_light[0]);
		group.addActor(target_light[1]);
		group.addActor(target_light[2]);
		group.addActor(target_light[3]);
		group.addActor(target_light[4]);
		group.addActor(target_light[5]);
		group.addActor(target_light[6]);
		group.addActor(target_light[7]);
		group.addActor(target_light[8]);

		arrow_move = ccsg.findActor("arrow_move");
		// The action returns false, so it never finishes and runs every frame. While status is
		// "dead", it converts the white ball's position from game-group space to stage space and
		// then into this group's space, and centers arrow_move on it.
		arrow_move.addAction(new Action() {
			Vector2 v2 = new Vector2();

			@Override
			public boolean act(float v) {
				if ((GameStateData.instance.status.equals("dead"))) {
					arrow_move.setVisible(true);
					v2.set(GameStateData.instance.white
							.getComponent(PoolBall.class).getPosition());
					gameEngine.engine.getSystem(GameGroupSystem.class).gameGroup.localToStageCoordinates(v2);
					GameMidViewTutorial.this.stageToLocalCoordinates(v2);
					arrow_move.setPosition(v2.x, v2.y, Align.center);

				} else {
					arrow_move.setVisible(false);
				}
				return false;
			}
		});

		// The layout is added before tutorialView.ccsg, so the tutorial hints draw on top of it.
		// Touch is disabled on the hints so they don't catch input meant for the table.
		addActor(ccsg);

		TutorialView tutorialView = new TutorialView();
		tutorialView.ccsg.setTouchable(Touchable.disabled);
		addActor(tutorialView.ccsg);


		{
			guideStart = new Vector2(2000F, 600F);
			guideEnd = new Vector2(300F, 1300F);
			// guideDirection is the direction from guideStart toward guideEnd shifted 120 left. It is
			// taken in game-group space, before guideStart and guideEnd are converted below.
			guideDirection = new Vector2(guideEnd).add(-120F,0).sub(guideStart).nor();
			GameGroup gameGroup = gameEngine.engine.getSystem(GameGroupSystem.class).gameGroup;
			// These calls convert guideStart and guideEnd in place, so from here on both are in
			// the game group's parent space. guideDirection stays in the game-group space.
			gameGroup.localToParentCoordinates(guideStart);
			gameGroup.localToParentCoordinates(guideEnd);
			guide_line = tutorialView.ccsg.findActor("guide_line");
			Vector2 tmpVector2=new Vector2(guideEnd).sub(guideStart);
			// One ball radius, half of the diameter used in setTargetLine.
			guide_line.setWidth(tmpVector2.len() - Config.BALL_RADIUS);
			guide_line.setOrigin(Align.center);
			guide_line.setPosition((guideEnd.x + guideStart.x) / 2F, (guideEnd.y + guideStart.y) / 2F,
					Align.center);
			// Vector2.angle() is in degrees. With a center origin, the line is rotated about the
			// midpoint between the two guide points.
			guide_line.setRotation(tmpVector2.angle());
		}

		pic_finger=tutorialView.ccsg.findActor("pic_finger");
		pic_finger.setOrigin(Align.center);
		pic_finger.setScale(0.9F);
		// Loop: jump to (300,100), become opaque, slide up to (300,300) over 2 s, then fade out
		// over 0.5 s.
		pic_finger.addAction(Actions.forever(Actions.sequence(Actions.moveTo(300,100),Actions.alpha(1f),Actions.moveTo(300,300,2f,Interpolation.linear),Actions.alpha(0f,0.5f))));
		text_tuto1=tutorialView.ccsg.findActor("text_tuto1");
		text_tuto2=tutorialView.ccsg.findActor("text_tuto2");
		text_tuto3=tutorialView.ccsg.findActor("text_tuto3");
		pic_tutoback=tutorialView.ccsg.findActor("pic_tutoback");
		text_tuto1.setVisible(true);
		text_tuto2.setVisible(false);
		text_tuto3.setVisible(false);
	}

	/**
	 * color indexes target_light and must be 0 to 8. The previous light is hidden before the
	 * switch, so at most one light is shown at a time.
	 */
	public void setLineVisible(boolean visible, int color) {
		if (visible) {
			target_ball.setVisible(true);
			target_line.setVisible(true);

			if (target_light_now != null) {
				target_light_now.setVisible(false);
			}
			target_light_now = target_light[color];
			target_light_now.setVisible(true);

		} else {
			target_ball.setVisible(false);
			target_line.setVisible(false);
			if (target_light_now != null) {
				target_light_now.setVisible(false);
			}
		}
	}

	/**
	 * st and ed are in the group's table space. Multiplying by sscl cancels the line's own 1/sscl
	 * scale. The drawn length therefore equals the gap between the points less one ball diameter,
	 * in table space scaled by the group.
	 */
	public void setTargetLine(Vector2 st, Vector2 ed) {
		tmp.set(st).sub(ed);
		target_line.setWidth((tmp.len() - Config.BALL_RADIUS * 2) * sscl);
		target_line.setOrigin(Align.center);
		tmp.set(st).add(ed);
		tmp.scl(0.5F);
		target_line.setPosition(tmp.x,tmp.y, Align.center);
		tmp.set(st).sub(ed);
		target_line.setRotation(tmp.angle());
	}

	/**
	 * ed is in the group's table space. Because the origin is at the center, the ball's center
	 * lands on ed.
	 */
	public void setTargetBall(Vector2 ed) {
		tmp.set(ed);
		target_ball.setPosition(tmp.x,tmp.y, Align.center);
	}
	/**
	 * tar is (|bp - ed| - BALL_RADIUS) times 0.34118468, capped at 100. For example, a remainder
	 * of 200 gives 68.2, and a remainder of 400 gives 136.5, which is capped to 100. A tar of zero
	 * or less hides the light. A positive tar means the distance exceeds one radius, so the
	 * setLength call below never gets a zero vector.
	 */
	public void setTargetLight(Vector2 ed,Vector2 bp) {
		target_light_now.setPosition(ed.x,ed.y, Align.right);
		tmp.set(bp).sub(ed);
		float tar=Math.min((tmp.len() - Config.BALL_RADIUS)*0.34118468F,100);
		if(tar>0)
		{
			target_light_now.setWidth(tar);
			target_light_now.setOrigin(Align.right);
			target_light_now.setRotation(tmp.angle()+180F);
			// The right end of the light is moved two radii from ed toward bp. The +180 rotation
			// about that right end makes the light run along the ed-bp line.
			tmp.setLength(Config.BALL_RADIUS * 2).add(ed);
			target_light_now.setPosition(tmp.x,tmp.y, Align.right);
			target_light_now.setVisible(true);
		}else{
			target_light_now.setVisible(false);
		}
	}

	public void act(float delta) {
		super.act(delta);
		if ((GameStateData.instance.status.equals("idle") || GameStateData.instance.status
				.equals("dead"))&&!GameStateData.instance.needUpdateShootline) {

			int c = GameStateData.instance.onBallChoose;
			// Choices 9 and above map back by 8, so 9 gives light 1 and 16 gives light 8. This
			// keeps the index within the nine lights.
			if (c >= 9) {
				c = c - 8;
			}
			setLineVisible(true, c);
			setTargetLine(GameStateData.instance.st,
					GameStateData.instance.ed);
			setTargetBall(GameStateData.instance.ed);
			setTargetLight(GameStateData.instance.ed,GameStateData.instance.bp);

		} else {
			setLineVisible(false, 0);
		}

		// Vector2.angle(Vector2) gives a signed angle in degrees, so the absolute value accepts a
		// deviation of up to 1 degree on either side.
		if((GameStateData.instance.onShootLineBall)&&GameStateData.instance.tutostate==1)
		{
			// Fires once: tutostate leaves 1 as soon as the aim is within 1 degree of guideDirection.
			if(Math.abs(GameStateData.instance.forceTarget.angle(guideDirection)) < 1F)
			{
				GameStateData.instance.tutostate = 3;
				FlurryData.instance.Ftutorial_drag_cue();
				text_tuto1.setVisible(false);
				text_tuto2.setVisible(false);
				text_tuto3.setVisible(true);

				guide_line.setVisible(false);
				pic_finger.clearActions();
				// Loop: jump to (1230,300), become opaque, slide down to (1230,100) over 2 s, then
				// fade out over 0.5 s.
				pic_finger.addAction(Actions.forever(Actions.sequence(Actions.moveTo(1230,300),Actions.alpha(1f),Actions.moveTo(1230,100,2f,Interpolation.linear),Actions.alpha(0f,0.5f))));

				// Snaps the aim exactly onto guideDirection and asks for the shoot line to be rebuilt.
				GameStateData.instance.forceTarget.set(guideDirection).nor();
				GameStateData.instance.needUpdateShootline = true;
			}
		}



		// The finger is hidden and removed here, so isVisible() is false afterward and this block
		// runs at most once.
		if (GameStateData.instance.status.equals("shooting")&&pic_finger.isVisible()) {
			pic_finger.setVisible(false);
			pic_finger.remove();
			pic_tutoback.setVisible(false);
			text_tuto1.setVisible(false);
			text_tuto2.setVisible(false);
			text_tuto3.setVisible(false);
		}

	}
}
