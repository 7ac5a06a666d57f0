/*
 * Draws the cue stick for the tutorial game: each frame it puts the stick against the cue ball
 * along forceTarget, and it hides the stick during "shooting" instead of fading it. The offset
 * uses the full stickpowery with no fire gap. A second action rebuilds the stick through
 * initStickActor when the user's chosen stick changes. UserData.data is read with no null check,
 * so it must be set before this view is built.
 */
package com.lantavel.myanmar.eunus.view;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.lantavel.myanmar.eunus.data.StickData;
import com.lantavel.myanmar.eunus.data.UserData;
import com.lantavel.myanmar.eunus.engine.EntityMethod2;
import com.lantavel.myanmar.eunus.engine.GameGroupSystem;
import com.lantavel.myanmar.eunus.engine.GameStateData;
import com.lantavel.myanmar.eunus.engine.tuto.GameEngineTutorial;
import com.lantavel.myanmar.eunus.panel.StickActor;

public class GameMidStickViewTutorial extends Group {
    private StickActor stickActor;
    int choosen;

    public GameMidStickViewTutorial(final GameEngineTutorial gameEngine) {
        // Throws NullPointerException if UserData.data is still null.
        choosen = UserData.data.getStick_choosen();
        initStickActor();

        addAction(new Action() {
            Vector2 whiteposition = new Vector2();
            Vector2 v2tmp = new Vector2();

            @Override
            public boolean act(float delta) {
                // Returning false keeps the action running on every frame.
                if (stickActor == null) return false;
                // Converts the cue ball from table group space through stage space into this
                // group's space.
                whiteposition = EntityMethod2.getComponentPosition(GameStateData.instance.white);
                gameEngine.engine.getSystem(GameGroupSystem.class).gameGroup.localToStageCoordinates(whiteposition);
                stageToLocalCoordinates(whiteposition);
                // Moves the reference point 11.7875 units from the ball, opposite the aim
                // direction.
                v2tmp.set(GameStateData.instance.forceTarget).nor().scl(-11.7875F);
                whiteposition.add(v2tmp);
                // The whole stickpowery sets the gap here, and the origin is placed back at the
                // reference point so rotation pivots on the ball.
                stickActor.setPosition(whiteposition.x, whiteposition.y - GameStateData.instance.stickpowery, Align.top);
                stickActor.setOrigin(stickActor.getWidth() / 2F, stickActor.getHeight() + GameStateData.instance.stickpowery);
                stickActor.setRotation(GameStateData.instance.forceTarget.angle() - 90);
                // Visibility flips at once, with no fade, whenever the status enters or leaves
                // "shooting".
                if (GameStateData.instance.status.equals("shooting")) {
                    stickActor.setVisible(false);
                } else {
                    stickActor.setVisible(true);
                }
                return false;
            }
        });
        addAction(new Action() {
            @Override
            public boolean act(float delta) {
                // Polled on every frame, so a new selection swaps the stick on the next act.
                if (choosen != UserData.data.getStick_choosen()) {
                    choosen = UserData.data.getStick_choosen();
                    initStickActor();
                }
                return false;
            }
        });
    }

    /**
     * Replaces any existing stick, so the group holds at most one. Animated assets are used when
     * effType is nonzero, and the shared sticks json when it is zero; choosen must index
     * StickData.sticks.
     */
    private void initStickActor() {
        if (stickActor != null) {
            stickActor.remove();
        }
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
