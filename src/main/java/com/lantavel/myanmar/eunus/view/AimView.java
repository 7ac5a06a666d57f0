/*
 * Shows a circular aim pad that lets the player pick where the cue strikes the ball, stored as
 * GameStateData.instance.aimpoint, an offset from the ball centre whose length stays at most 0.5.
 * The constructor loads the panel layout synchronously, adds a round hit area under aim_ball, and
 * wires tap and drag gestures on both that area and the background to setAimP. A per-frame action
 * on aim_dot reads aimpoint back so the dot follows it. Tapping the background removes and
 * disposes the view, and dispose unloads the layout only once.
 */
package com.lantavel.myanmar.eunus.view;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.lantavel.myanmar.eunus.PoolGame;
import com.lantavel.myanmar.eunus.engine.GameStateData;
import com.qs.assets.MyAssets;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;

public class AimView extends Group implements Disposable {
    // 手动设置 数据 lazy loading
    private final String uipath1 = "ccs/game/aimPanel.json";
    boolean lazyload = true;
    boolean unloaded = false;

    private final float aim_ball1Height;
    private final float aim_ball1Width;

    public AimView() {
        if (lazyload) {
            unloaded = false;
            MyAssets.getManager().load(uipath1, ManagerUIEditor.class,
                    new ManagerUILoader.ManagerUIParameter("ccs/"));
            // finishLoading blocks until the layout is ready, so the get below cannot fail for a
            // pending asset.
            MyAssets.getManager().finishLoading();
        }

        Group ccsg = ((ManagerUIEditor) MyAssets.getManager().get(uipath1)).createGroup();

        addActor(ccsg);

        Actor aim_ball = ccsg.findActor("aim_ball");
        // circular touch area placed under aim_ball
        Actor aim_ball1 = new Actor() {
            @Override
            public Actor hit(float x, float y, boolean touchable) {
                if (touchable && getTouchable() != Touchable.enabled) return null;
                if (!isVisible()) return null;
                if (x < 0 || x >= getWidth() || y < 0 || y >= getHeight()) return null;

                float x2 = x / getWidth() - 0.5f;
                float y2 = y / getHeight() - 0.5f;
                float result = x2 * x2 + y2 * y2;
                if (result < 0.25f) return this;
                return null;
            }
        };
        // Stage hit testing checks later children first, so aim_ball has to be untouchable for
        // touches to reach the circle added before it.
        aim_ball.getParent().addActorBefore(aim_ball, aim_ball1);
        aim_ball.setTouchable(Touchable.disabled);

        aim_ball1.setBounds(aim_ball.getX(), aim_ball.getY(), aim_ball.getWidth(), aim_ball.getHeight());
        // Captured once after setBounds; setAimP and the touchDown handlers rely on these sizes to
        // convert between local pixels and aimpoint units.
        aim_ball1Height = aim_ball1.getHeight();
        aim_ball1Width = aim_ball1.getWidth();
        aim_ball1.addListener(new ActorGestureListener() {

            float oldx;
            float oldy;
            float aimx;
            float aimy;

            @Override
            public void tap(InputEvent event, float x, float y, int count, int button) {
                setAimP(x, y);
            }

            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                oldx = x;
                oldy = y;
                aimx = (GameStateData.instance.aimpoint.x + 0.5f) * aim_ball1Width;
                aimy = (GameStateData.instance.aimpoint.y + 0.5f) * aim_ball1Height;
            }


            @Override
            public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
                float newaimx = aimx + x - oldx;
                float newaimy = aimy + y - oldy;
                setAimP(newaimx, newaimy);
            }
        });

        Actor aim_dot = ccsg.findActor("aim_dot");
        // Returns false so the action never finishes and the dot is repositioned every frame from
        // aimpoint.
        aim_dot.addAction(new Action() {
            @Override
            public boolean act(float delta) {
                float x = aim_ball.getX() + aim_ball.getWidth() * (GameStateData.instance.aimpoint.x + 0.5f);
                float y = aim_ball.getY() + aim_ball.getHeight() * (GameStateData.instance.aimpoint.y + 0.5f);
                aim_dot.setPosition(x, y, Align.center);
                return false;
            }
        });
        aim_dot.setTouchable(Touchable.disabled);

        Actor background = ccsg.findActor("aim_back");
        background.setTouchable(Touchable.enabled);
        background.addListener(new ActorGestureListener() {

            float oldx;
            float oldy;
            float aimx;
            float aimy;

            @Override
            public void tap(InputEvent event, float x, float y, int count, int button) {

                AimView.this.remove();
                AimView.this.dispose();
            }

            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                oldx = x;
                oldy = y;
                aimx = (GameStateData.instance.aimpoint.x + 0.5f) * aim_ball1Width;
                aimy = (GameStateData.instance.aimpoint.y + 0.5f) * aim_ball1Height;
            }


            @Override
            public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
                float newaimx = aimx + x - oldx;
                float newaimy = aimy + y - oldy;
                setAimP(newaimx, newaimy);
            }
        });


        background.setOrigin(Align.center);
        background.setScale(PoolGame.getShipeiExtendViewport().getModScale());

    }

    @Override
    public void dispose() {
        if (lazyload) {
            if (!unloaded) {
                unloaded = true;
                MyAssets.getManager().unload(uipath1);
            }
        }
    }

    /**
     * Maps a point in the circle's local pixels to aimpoint, clamps the length to 0.5, then snaps.
     * With a width and height of 100, (50,95) gives (0,0.45); its squared length of 0.2025 reaches
     * the 0.45² threshold at angle 90, so it snaps to (0,0.5). Any point within 0.05 of the centre
     * becomes (0,0).
     */
    private void setAimP(float x, float y) {

        float bx = x / aim_ball1Width - 0.5f;
        float by = y / aim_ball1Height - 0.5f;


        Vector2 aimpoint = GameStateData.instance.aimpoint;

        aimpoint.set(bx, by);
        aimpoint.clamp(0, 0.5f);

        if (aimpoint.len2() >= 0.45f*0.45f) {
            // angle() is in degrees counter-clockwise from +x, so 80..100 is near straight up and
            // 260..280 near straight down.
            float angle = aimpoint.angle();
            if (angle >= 80 && angle <= 100) {
                aimpoint.set(0, 0.5f);
            } else if (angle >= 260 && angle <= 280) {
                aimpoint.set(0, -0.5f);
            }
        } else if (aimpoint.len2() <= 0.05f*0.05f) {
            aimpoint.set(0, 0);
        }
    }
}
