/*
 * Shows the aiming guide: a ghost ball at the contact point, a line from the cue ball to it, and
 * one of nine light trails toward the struck ball. The constructor takes these actors from the
 * scene group in gameMidData and moves them into a new group scaled like the table, while scaling
 * each child by the inverse so it keeps its own size. Each frame act decides whether the player
 * can aim. If so, it picks a light with setLineVisible and then feeds GameStateData's st, ed and
 * bp to setTargetLine, setTargetBall and setTargetLight. A separate action shows arrow_move over
 * the cue ball when the status is "dead" and balls remain.
 */
package com.lantavel.myanmar.eunus.view;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.lantavel.myanmar.eunus.Config;
import com.lantavel.myanmar.eunus.component.PoolBall;
import com.lantavel.myanmar.eunus.engine.GameEngine;
import com.lantavel.myanmar.eunus.engine.GameGroupSystem;
import com.lantavel.myanmar.eunus.engine.GameStateData;

public class GameMidView extends Group {
    private final Actor target_ball;
    private final Actor target_line;
    /**
     * Nine lights, indices 0 to 8; only the one in target_light_now is visible at a time.
     */
    private final Actor[] target_light = new Actor[9];
    private final Actor arrow_move;
    /**
     * Null until setLineVisible(true, ...) runs; setTargetLight uses it without a check, so that
     * call must come first.
     */
    private Actor target_light_now;
    Vector2 tmp = new Vector2();
    GameEngine gameEngine;

    /**
     * The previous light is hidden before the switch, so at most one light shows; index must be
     * 0..8.
     */
    public void setLineVisible(boolean visible, int index) {
        if (visible) {
            target_ball.setVisible(true);
            target_line.setVisible(true);
            if (target_light_now != null) target_light_now.setVisible(false);
            target_light_now = target_light[index];
            target_light_now.setVisible(true);
        } else {
            target_ball.setVisible(false);
            target_line.setVisible(false);
            if (target_light_now != null) target_light_now.setVisible(false);
        }
    }

    float sscl;

    public GameMidView(final GameEngine gameEngine) {
        this.gameEngine = gameEngine;
        Group ccsg = GameStateData.instance.gameMidData.ccsg;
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
        group.setSize(Config.TABLE_WIDTH, Config.TABLE_HEIGHT);
        group.setOrigin(Align.center);
        // The smaller constant, 0.34118468, becomes the group's scale; guide actors get 1/sscl,
        // about 2.93, so their drawn size is unchanged.
        sscl = Math.min(0.34118468F, 0.3421118F);
        group.setScale(sscl);
        group.setPosition(640f, 360f, Align.center);
        group.setTouchable(Touchable.disabled);
        // The new group takes target_ball's place in its parent's child order, so the guide draws
        // at that layer once the actors move into it.
        target_ball.getParent().addActorAfter(target_ball, group);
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
        target_line.setScale(1f / sscl);
        target_light[0].setScale(1f / sscl);
        target_light[1].setScale(1f / sscl);
        target_light[2].setScale(1f / sscl);
        target_light[3].setScale(1f / sscl);
        target_light[4].setScale(1f / sscl);
        target_light[5].setScale(1f / sscl);
        target_light[6].setScale(1f / sscl);
        target_light[7].setScale(1f / sscl);
        target_light[8].setScale(1f / sscl);
        target_ball.setScale(1f / sscl);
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
        arrow_move.addAction(new Action() {
            Vector2 v2 = new Vector2();

            @Override
            public boolean act(float delta) {
                // "dead" with balls remaining is the same state in which act shows the guide.
                if (GameStateData.instance.status.equals("dead") && GameStateData.instance.balls.size > 0) {
                    arrow_move.setVisible(true);
                    // The PoolBall position is in table group space; it goes to stage space and
                    // then into this view's space.
                    v2.set(GameStateData.instance.white.getComponent(PoolBall.class).getPosition());
                    gameEngine.engine.getSystem(GameGroupSystem.class).gameGroup.localToStageCoordinates(v2);
                    stageToLocalCoordinates(v2);

                    arrow_move.setPosition(v2.x, v2.y, Align.center);
                } else {
                    arrow_move.setVisible(false);
                }
                return false;
            }
        });
        addActor(ccsg);
    }

    /**
     * The width is scaled by sscl to cancel the 1/sscl actor scale. For start and end 100 apart
     * with radius 10, the width is 80 * sscl and the drawn length is 80. The line is centred on
     * the midpoint and turned to the start-minus-end angle.
     */
    public void setTargetLine(Vector2 start, Vector2 end) {
        tmp.set(start).sub(end);
        target_line.setWidth((tmp.len() - Config.BALL_RADIUS * 2F) * sscl);
        target_line.setOrigin(Align.center);
        tmp.set(start).add(end);
        tmp.scl(0.5f);

        target_line.setPosition(tmp.x, tmp.y, Align.center);
        tmp.set(start).sub(end);
        target_line.setRotation(tmp.angle());
    }

    public void setTargetBall(Vector2 position) {
        tmp.set(position);

        target_ball.setPosition(tmp.x, tmp.y, Align.center);
    }

    /**
     * The light's length is the gap to target minus one radius, times the table group's scale,
     * capped at 100; a gap of 50 with radius 10 at scale 1 gives 40. A length of zero or less
     * hides it. Its right edge is anchored two radii from position toward target, and the extra
     * 180 degrees makes the light run from that anchor toward target.
     */
    public void setTargetLight(Vector2 position, Vector2 target) {
        target_light_now.setPosition(position.x, position.y, Align.right);
        tmp.set(target).sub(position);
        float min = Math.min((tmp.len() - Config.BALL_RADIUS) * gameEngine.engine.getSystem(GameGroupSystem.class).gameGroup.getScaleX(), 100f);
        if (min > 0f) {
            target_light_now.setWidth(min);
            target_light_now.setOrigin(Align.right);
            target_light_now.setRotation(tmp.angle() + 180f);
            tmp.setLength(Config.BALL_RADIUS * 2F).add(position);
            target_light_now.setPosition(tmp.x, tmp.y, Align.right);
            target_light_now.setVisible(true);
        } else {
            target_light_now.setVisible(false);
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // The guide shows while the status is "idle", or "dead" with balls left, and only when the
        // shoot line needs no update or forceTap is set.
        if (
                (GameStateData.instance.status.equals("idle") || (GameStateData.instance.status.equals("dead") && GameStateData.instance.balls.size > 0))
                        && (!GameStateData.instance.needUpdateShootline || GameStateData.instance.forceTap)
        ) {
            // The light index stays in 0..8 only when onBallChoose is at most 16; larger values
            // overrun target_light.
            int onBallChoose = GameStateData.instance.onBallChoose;
            // ball numbers 9 and above share the light of number (n - 8)
            setLineVisible(true, onBallChoose >= 9 ? onBallChoose - 8 : onBallChoose);
            setTargetLine(GameStateData.instance.st, GameStateData.instance.ed);
            setTargetBall(GameStateData.instance.ed);
            setTargetLight(GameStateData.instance.ed, GameStateData.instance.bp);
        } else {
            setLineVisible(false, 0);
        }
    }
}
