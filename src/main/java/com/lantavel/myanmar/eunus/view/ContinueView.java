/*
 * Runs the game-over "continue?" panel: a five-second countdown during which the player can
 * replay, or watch a rewarded video to resume with three lives; if time runs out it is replaced by
 * a LoseView. The constructor loads the layout, and when AssetsValues.performance is at least 1
 * also two spine animations, which are placed where continue_back was. A single timed action
 * sequence on the view fades in the second animation and the countdown label, then decrements
 * continue_time each frame. The buttons and the countdown both end by removing the view and
 * calling dispose, which unloads exactly what was loaded.
 */
package com.lantavel.myanmar.eunus.view;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.SkeletonData;
import com.lantavel.myanmar.eunus.PoolGame;
import com.lantavel.myanmar.eunus.data.FlurryData;
import com.lantavel.myanmar.eunus.engine.GameStateData;
import com.lantavel.myanmar.eunus.screen.BlackBackUtils;
import com.lantavel.myanmar.eunus.screen.GameScreen2;
import com.lantavel.myanmar.eunus.sound.SoundPlayer;
import com.qs.action.MyActions;
import com.qs.assets.AssetsValues;
import com.qs.assets.MyAssets;
import com.qs.listener.ShadowClickListener;
import com.qs.spine.MySpineActor;
import com.qs.spine.MySpineStatus;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;

public class ContinueView extends Group implements Disposable {
    // 手动设置 数据 lazy loading
    private final String uipath1 = "ccs/game/continuePanel.json";
    private final String spine1 = "spine3/continue1.json";
    private final String spine2 = "spine3/continue2.json";
    boolean lazyload = true;
    boolean unloaded = false;

    /**
     * Seconds left before the lose screen. It is read by the label action and decreased only by
     * the last step of the constructor's sequence.
     */
    float continue_time = 5;
    /**
     * Stays null when performance is below 1, which is why the fade-in step checks it.
     */
    private MySpineActor mySpineActor2;

    public ContinueView(final int score) {
        if (lazyload) {
            unloaded = false;
            MyAssets.getManager().load(uipath1, ManagerUIEditor.class,
                    new ManagerUILoader.ManagerUIParameter("ccs/"));

            if (AssetsValues.performance >= 1) {
                MyAssets.getManager().load(spine1, SkeletonData.class);
                MyAssets.getManager().load(spine2, SkeletonData.class);
            }

            MyAssets.getManager().finishLoading();
        }

        // Reports the failure through doodleHelper.flurry with the level range and game id as soon
        // as the panel is built.
        PoolGame.getGame().platformAll.doodleHelper.flurry("Level" + FlurryData.instance.getLevelRange(), "level_fail", "" + PoolGame.getGame().gameid);


        SoundPlayer.instance.playsound("sounds/GameOver_Show.ogg");

        Group ccsg = ((ManagerUIEditor) MyAssets.getManager().get(uipath1)).createGroup();

        addActor(ccsg);

        Actor background = ccsg.findActor("background");
        background.setOrigin(Align.center);
        background.setTouchable(Touchable.enabled);


        background.setScale(PoolGame.getShipeiExtendViewport().getModScale());

        // play 1
        if (AssetsValues.performance >= 1) {
            SkeletonData skeletonData1 = MyAssets.getManager().get(spine1);
            final MySpineStatus mySpineStatus1 = new MySpineStatus(skeletonData1);
            MySpineActor mySpineActor1 = new MySpineActor(PoolGame.getSkeletonRenderer(), mySpineStatus1);

            mySpineStatus1.animationState.setAnimation(0, "animation", false);
            // Applying the animation for zero seconds and then clearing the track leaves the
            // skeleton posed at its first frame but stopped until the delayed start below.
            mySpineActor1.act(0);
            mySpineStatus1.animationState.clearTrack(0);

            // play 2
            SkeletonData skeletonData2 = MyAssets.getManager().get(spine2);
            final MySpineStatus mySpineStatus2 = new MySpineStatus(skeletonData2);
            mySpineActor2 = new MySpineActor(PoolGame.getSkeletonRenderer(), mySpineStatus2);
            // Starts transparent; the main sequence fades it to full opacity between 0.7s and
            // 1.0s.
            mySpineActor2.getColor().a = 0;

            mySpineStatus2.animationState.addListener(new AnimationState.AnimationStateAdapter() {
                @Override
                public void complete(AnimationState.TrackEntry entry) {
                    String animname = entry.getAnimation().getName();
                    if (animname.equals("animation")) {
                        // Restarting through a run action replays the animation on the actor's
                        // next act, not inside the completion callback, so the second animation
                        // loops for as long as the panel is shown.
                        mySpineActor2.addAction(Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                mySpineStatus2.animationState.setAnimation(0, "animation", false);
                            }
                        }));

                    }
                }
            });
            ccsg.findActor("continue_back").getParent().addActorBefore(ccsg.findActor("continue_back"), mySpineActor1);
            ccsg.findActor("continue_back").getParent().addActorBefore(ccsg.findActor("continue_back"), mySpineActor2);

            // The spines were inserted just before continue_back, so they take its drawing
            // position, and the placeholder is no longer needed.
            ccsg.findActor("continue_back").remove();

            // Starts the first animation at 0.2s and the second at 0.7s, when its fade-in also
            // begins.
            addAction(Actions.sequence(Actions.delay(0.2f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    mySpineStatus1.animationState.setAnimation(0, "animation", false);
                }
            }), Actions.delay(0.5f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    mySpineStatus2.animationState.setAnimation(0, "animation", false);
                }
            })));
        }
        // end play2

        {

            ccsg.findActor("button_replay").setTouchable(Touchable.enabled);
            ccsg.findActor("button_replay").addListener(new ShadowClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Switches to a fresh GameScreen2, disposes this panel, and reports the retry,
                    // shows an interstitial and stops the game-over sound.
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            PoolGame.getGame().setScreen(new GameScreen2());
                            ContinueView.this.remove();
                            ContinueView.this.dispose();

                            PoolGame.getGame().platformAll.doodleHelper.flurry("Level" + FlurryData.instance.getLevelRange(), "level_retry", "" + PoolGame.getGame().gameid);
                            PoolGame.getGame().platformAll.doodleHelper.showInterstitial();
                            SoundPlayer.instance.stopsound("sounds/GameOver_Show.ogg");

                        }
                    };
                    if (AssetsValues.performance >= 1) {
                        try {
                            // With performance at least 1, the screen switch is handed to the
                            // actor built by BlackBackUtils.blackonActor. Any exception while
                            // building it is only printed, so the runnable may never run.
                            getStage().addActor(BlackBackUtils.blackonActor(getStage().getWidth(), getStage().getHeight(), runnable));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        runnable.run();
                    }

                }
            });

            // Availability is checked once, at construction. If no rewarded video is ready then,
            // the button is greyed and gets no listener for the panel's lifetime.
            if (PoolGame.getGame().platformAll.doodleHelper.isVideoAdsReady("rewardedVideo")) {

                ccsg.findActor("button_continue").setTouchable(Touchable.enabled);
                ccsg.findActor("button_continue").addListener(new ShadowClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                PoolGame.getGame().platformAll.doodleHelper.flurry("Ads", "ads_continue", "1");

                                // Runs only when showVideoAds invokes the callback. It restores
                                // three lives, flags the life animation and sets status back to
                                // idle before closing the panel.
                                GameStateData.instance.life = 3;
                                GameStateData.instance.addLifeAnimJumpThree = true;
                                GameStateData.instance.status = "idle";
                                ContinueView.this.remove();
                                ContinueView.this.dispose();


                            }
                        };

                        PoolGame.getGame().platformAll.doodleHelper.showVideoAds("rewardedVideo", runnable);

                        // The sound stops at click time, whether or not the video later calls the
                        // runnable.
                        SoundPlayer.instance.stopsound("sounds/GameOver_Show.ogg");
                    }
                });
            } else {
                ccsg.findActor("button_continue").setColor(Color.GRAY);
            }
        }

        // countdown label
        final Label time_left = ccsg.findActor("time_left");
        final float oldscale = time_left.getFontScaleX();
        time_left.addAction(new Action() {
            // Starts at 5 to match continue_time, so the first pop happens when the time drops
            // below 5 and shows 4, then 3, 2, 1 and 0.
            private int lastSecond = 5;

            @Override
            public boolean act(float delta) {
                int seconds = MathUtils.floor(continue_time);
                if (seconds != lastSecond) {
                    SoundPlayer.instance.playsound("sounds/CountDown_Show.ogg");
                    lastSecond = seconds;
                    // Each second snaps the scale to half, grows it to 1.8× over 0.23s, then
                    // settles it back to the original over 0.37s.
                    time_left.addAction(Actions.sequence(
                            MyActions.labelScaleTo(oldscale * 0.5f, oldscale * 0.5f, 0, Interpolation.linear),
                            MyActions.labelScaleTo(oldscale * 1.8f, oldscale * 1.8f, 0.23f, Interpolation.linear),
                            MyActions.labelScaleTo(oldscale * 1, oldscale * 1, 0.37f, Interpolation.slowFast)
                    ));
                    time_left.setText(seconds);
                }
                return false;
            }
        });

        if (AssetsValues.performance >= 1) {
            // Kept invisible until the sequence fades it in at about 1.0s.
            time_left.getColor().a = 0;
        }

        // Timeline: the second spine fades in at 0.7s, the label pops in at 1.0s, and the
        // countdown starts at 1.8s. That puts the LoseView at about 6.8s unless a button closes
        // the panel first.
        addAction(Actions.sequence(Actions.delay(0.7f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // Posting defers the fade to the start of the next frame.
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                if (mySpineActor2 != null) {
                                    mySpineActor2.addAction(Actions.alpha(1, 0.3f));
                                }
                            }
                        });
                    }
                }),
                Actions.delay(0.3f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {

                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                if (AssetsValues.performance >= 1) {
                                    time_left.setFontScale(0.5f);
                                    time_left.addAction(Actions.parallel(Actions.sequence(
                                            MyActions.labelScaleTo(oldscale * 1.8f, oldscale * 1.8f, 0.23f, Interpolation.linear),
                                            MyActions.labelScaleTo(oldscale * 1, oldscale * 1, 0.37f, Interpolation.slowFast)
                                    ), Actions.alpha(1, 0.3f)));
                                }
                            }
                        });
                    }
                }),
                Actions.delay(0.8f),
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        continue_time = continue_time - delta;
                        if (continue_time < 0) {

                            // The LoseView must be added before remove(), because getStage()
                            // returns null once this group is detached. Returning true ends this
                            // action.
                            getStage().addActor(new LoseView(score));

                            remove();
                            dispose();
                            return true;
                        }
                        return false;
                    }
                }

        ));
    }

    @Override
    public void dispose() {
        if (lazyload) {
            if (!unloaded) {
                unloaded = true;
                MyAssets.getManager().unload(uipath1);
                // Unloads the spines under the same performance check that loaded them.
                if (AssetsValues.performance >= 1) {
                    MyAssets.getManager().unload(spine1);
                    MyAssets.getManager().unload(spine2);
                }
            }
        }
    }
}
