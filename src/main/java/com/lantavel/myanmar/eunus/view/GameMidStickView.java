/*
 * Draws the cue stick behind the cue ball and moves it every frame. Two actions run each frame and
 * share the current stickActor. The first fades the stick and places and rotates it from the cue
 * ball's on-screen position and GameStateData.instance.forceTarget. The second rebuilds the actor
 * through initStickActor when the user's chosen stick changes. While the status is "shooting" the
 * stick keeps its last aimed point and slides away as it fades out; in other states it follows the
 * ball and fades back in while balls remain.
 */
package com.lantavel.myanmar.eunus.view;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.lantavel.myanmar.eunus.data.StickData;
import com.lantavel.myanmar.eunus.data.UserData;
import com.lantavel.myanmar.eunus.engine.EntityMethod2;
import com.lantavel.myanmar.eunus.engine.GameEngine;
import com.lantavel.myanmar.eunus.engine.GameGroupSystem;
import com.lantavel.myanmar.eunus.engine.GameStateData;
import com.lantavel.myanmar.eunus.panel.StickActor;

public class GameMidStickView extends Group {
    private StickActor stickActor;
    int choosen;

    public GameMidStickView(final GameEngine gameEngine) {
        // With no user data the choice falls back to index 0, so StickData.sticks needs at least
        // one entry.
        if (UserData.data != null) {
            choosen = UserData.data.getStick_choosen();
        } else {
            choosen = 0;
        }
        initStickActor();

        addAction(new Action() {
            Vector2 whiteposition = new Vector2();
            Vector2 v2tmp = new Vector2();
            // Fade level kept in 0..1; it moves by delta/0.2 per frame, so a full fade in or out
            // takes 0.2 seconds.
            float showalpha = 1F;
            // Moves between 0 and 1 over 0.15 seconds while fire is set or cleared; dis = dis2 *
            // (1 - fireShow) turns it into a gap of 20 units at 0 and 0 at 1.
            float fireShow = 0F;
            float dis;
            // Point where the stick's top edge last sat while aiming, reused during "shooting" so
            // the stick stays where the shot was taken.
            Vector2 actorP = new Vector2();
            float dis2 = 20F;

            @Override
            public boolean act(float delta) {
                // Returning false keeps the action attached, so it runs on every frame for the
                // life of the group.
                if (stickActor == null) return false;
                if (GameStateData.instance.status.equals("shooting")) {
                    showalpha -= delta / 0.2f;
                    if (stickActor.particleActor != null) {
                        // Current particles may finish but none are restarted, and timescale goes
                        // from 1 to 10 for the rest of the shot.
                        stickActor.particleActor.getParticleEffect().allowCompletion();
                        stickActor.particleActor.timescale = 10F;
                    }
                } else {
                    // With no balls left showalpha is not raised, so the stick stays faded after
                    // the last shot.
                    if (GameStateData.instance.balls.size > 0) {
                        showalpha += delta / 0.2f;
                        if (stickActor.particleActor != null) {
                            stickActor.particleActor.getParticleEffect().start();
                            stickActor.particleActor.timescale = 1F;
                        }
                    }
                }
                showalpha = MathUtils.clamp(showalpha, 0f, 1f);
                if (GameStateData.instance.fire) {
                    fireShow += delta / 0.15F;
                } else {
                    fireShow -= delta / 0.15F;
                }
                fireShow = MathUtils.clamp(fireShow, 0f, 1f);
                dis = dis2 * (1f - fireShow);
                if (GameStateData.instance.status.equals("shooting")) {
                    // The stick drops (1 - showalpha) * 100 below actorP; for example showalpha
                    // 0.5 gives 50 units. The origin rises by the same amount, so the pivot stays
                    // on actorP and the rotation kept from aiming still applies.
                    stickActor.setPosition(actorP.x, actorP.y - (1 - showalpha) * 100F, Align.top);
                    stickActor.setOrigin(stickActor.getWidth() / 2F, stickActor.getHeight() + 0 + (1 - showalpha) * 100F);
                    stickActor.getColor().a = showalpha;
                } else {
                    showalpha = MathUtils.clamp(showalpha, 0f, 1f);
                    whiteposition = EntityMethod2.getComponentPosition(GameStateData.instance.white);
                    // The cue ball position is in the table group's space; it goes to stage
                    // coordinates and then into this group's space.
                    gameEngine.engine.getSystem(GameGroupSystem.class).gameGroup.localToStageCoordinates(whiteposition);
                    stageToLocalCoordinates(whiteposition);
                    // Shifts the reference point 11.7875 units from the ball, opposite the aim
                    // direction.
                    v2tmp.set(GameStateData.instance.forceTarget).nor().scl(-11.7875F);
                    whiteposition.add(v2tmp);

                    // The top edge sits stickpowery/2 + dis below the point, and the origin is set
                    // back to that point so rotation swings the stick around the ball; for example
                    // stickpowery 40 and dis 20 put the top 40 units below.
                    stickActor.setPosition(whiteposition.x, whiteposition.y - GameStateData.instance.stickpowery / 2F - dis, Align.top);
                    stickActor.setOrigin(stickActor.getWidth() / 2F, stickActor.getHeight() + GameStateData.instance.stickpowery / 2F + dis);
                    actorP.set(whiteposition.x, whiteposition.y - GameStateData.instance.stickpowery / 2F - dis);
                    // The stick hangs downward from its top edge; rotating by angle - 90 turns
                    // that downward direction to angle + 180, so the stick lies opposite the aim.
                    stickActor.setRotation(GameStateData.instance.forceTarget.angle() - 90);
                    stickActor.getColor().a = showalpha;
                }
                return false;
            }
        });
        addAction(new Action() {
            @Override
            public boolean act(float delta) {
                if (UserData.data != null) {
                    // The selection is checked on every frame, so a change in UserData swaps the
                    // stick on the next act.
                    if (choosen != UserData.data.getStick_choosen()) {
                        choosen = UserData.data.getStick_choosen();
                        initStickActor();
                    }

                }
                return false;
            }
        });
    }

    /**
     * Removes any previous stick before building the new one, so the group holds at most one
     * stick. A nonzero effType uses the stick's animation and effect assets; otherwise the shared
     * sticks json is used with the stick's path and no effect. Input is disabled so the stick
     * never takes touches.
     */
    private void initStickActor() {
        if (stickActor != null) {
            stickActor.remove();
        }
        // choosen must be a valid index into StickData.sticks, or this throws
        // ArrayIndexOutOfBoundsException.
        if (StickData.sticks[choosen].effType != 0) {
            stickActor = new StickActor(StickData.sticks[choosen].aniPath, StickData.sticks[choosen].effPath, StickData.sticks[choosen].effType, StickData.sticks[choosen].effHeight);
        } else {
            stickActor = new StickActor("ccs/game/sticks/allStick.json", StickData.sticks[choosen].path, 0, 0);
        }
        if (stickActor != null) {
            addActor(stickActor);
            stickActor.setOrigin(Align.top);
            stickActor.setTouchable(Touchable.disabled);
        }
    }
}
