/*
 * Builds the in-game HUD from a UI layout asset and binds each widget to the shared
 * GameStateData.instance, mostly through Actions that never finish and so re-read that state every
 * frame. The constructor loads its assets synchronously and wires the menu, cue, shoot and debug
 * buttons. At performance 1 or more it also swaps the life icon for Spine animations, and it
 * drives the score bar and star markers from scoreshow. initPowerGroup turns a vertical touch on
 * the force bar into shootProgress and, on release, springs the stick back before setting
 * logicShoot, while initAimGroup turns a vertical pan into a rotation of forceTarget. act consumes
 * one-shot life flags raised on the shared state, and dispose unloads what the constructor loaded,
 * at most once.
 */
package com.lantavel.myanmar.eunus.view;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.SkeletonData;
import com.lantavel.myanmar.eunus.Config;
import com.lantavel.myanmar.eunus.PoolBase;
import com.lantavel.myanmar.eunus.PoolGame;
import com.lantavel.myanmar.eunus.PoolSetting;
import com.lantavel.myanmar.eunus.data.FlurryData;
import com.lantavel.myanmar.eunus.data.StickData;
import com.lantavel.myanmar.eunus.data.UserData;
import com.lantavel.myanmar.eunus.engine.GameStateData;
import com.lantavel.myanmar.eunus.panel.PausePanel;
import com.lantavel.myanmar.eunus.panel.StickPanel;
import com.lantavel.myanmar.eunus.sound.SoundPlayer;
import com.qs.actor.MyParticleActor;
import com.qs.actor.MyProgressUpImageMid;
import com.qs.actor.QsProgressActor;
import com.qs.assets.AssetsValues;
import com.qs.assets.MyAssets;
import com.qs.listener.ShadowClickListener;
import com.qs.listener.ShadowClickListener3Group;
import com.qs.spine.MySpineActor;
import com.qs.spine.MySpineStatus;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;

/**
 * 游戏界面
 */
public class GameView extends Group implements Disposable {
    /**
     * Asset paths loaded in the constructor and unloaded in dispose; both lists must stay in step,
     * or dispose asks the asset manager to unload a path that was never loaded.
     */
    private final String uipath1 = "ccs/game/gameScreen.json";
    private final String spinepath1 = "spine/zuanshi.json";
    private final String spinepath2 = "spine/tili.json";
    private final String spinepath4 = "spine/tili_fankui.json";
    private final String spinepath6_smzh = "spine/tq_ztili.json";
    private final String spinepath7_smzh2 = "spine/tq_ztili1.json";

    /**
     * Particle effect path, loaded and unloaded under the same performance check as the Spine
     * files.
     */
    String effectpath2 = "effect2/jindutiao2";

    /**
     * Root of the HUD tree built from the layout; every named widget below is looked up inside it.
     */
    private final Group ccsg;

    /**
     * Stick image that slides down the force bar; set in initPowerGroup, after which it lives
     * inside the clipping group.
     */
    private Actor force_stick;
    /**
     * Rest position of the stick's top edge in clipping-group coordinates; resetShootPower returns
     * the stick here.
     */
    private float sticky;
    /**
     * Full height of the force bar; the touch distance is clamped to it and divided by it to give
     * shootProgress in [0, 1].
     */
    private float fronth;
    /**
     * Fill of the force bar, set to the touch distance in pixels.
     */
    private MyProgressUpImageMid progressUpImageMid;

    /**
     * Glow groups shown over the level and score texts when showLifeAdd is raised; they stay null
     * when performance is below 1.
     */
    private Group tilizengjia, tilizengjia2;

    /**
     * Spine actors for the life icon; both stay null below performance 1, so lifeSub and lifeAdd
     * may only run at 1 or more, which act checks.
     */
    private MySpineActor tilifankuiActor;
    private MySpineActor lifepicActor;

    /**
     * lazyload makes the constructor load and dispose unload this view's assets; unloaded stops
     * dispose from unloading twice.
     */
    boolean lazyload = true;
    boolean unloaded = false;

    public GameView() {
        if (lazyload) {
            unloaded = false;
            // The layout is always loaded; the Spine and particle files only at performance 1 or
            // more.
            MyAssets.getManager().load(uipath1, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("ccs/"));

            if (AssetsValues.performance >= 1) {
                MyAssets.getManager().load(spinepath1, SkeletonData.class);
                MyAssets.getManager().load(spinepath2, SkeletonData.class);
                MyAssets.getManager().load(spinepath4, SkeletonData.class);

                MyAssets.getManager().load(spinepath6_smzh, SkeletonData.class);
                MyAssets.getManager().load(spinepath7_smzh2, SkeletonData.class);

                MyAssets.getManager().load(effectpath2, ParticleEffect.class);
            }

            // Blocks until every queued file is ready, so the get calls later in this constructor
            // find them.
            MyAssets.getManager().finishLoading();
        }

        // Adds the built tree as this view's child, so findActor on this view reaches the layout's
        // widgets.
        ccsg = MyAssets.getManager().<ManagerUIEditor>get(uipath1).createGroup();
        addActor(ccsg);

        // The force and aim groups start hidden; their input is wired in initPowerGroup and
        // initAimGroup.
        ccsg.findActor("group_force").setVisible(false);
        ccsg.findActor("group_aim").setVisible(false);

        Actor ccs_group_up = ccsg.findActor("group_up");
        // Raises the top bar by the extra height the viewport reports, keeping it against the top
        // edge on taller screens.
        ccs_group_up.setY(ccs_group_up.getY() + PoolGame.getShipeiExtendViewport().getYmore());
        // childrenOnly lets touches on the bar's empty area pass through while its buttons still
        // receive them.
        ccs_group_up.setTouchable(Touchable.childrenOnly);

        ccsg.findActor("shoot_ball").setTouchable(Touchable.enabled);
        ccsg.findActor("shoot_ball").addListener(new ShadowClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Only the first pointer counts, so a second finger cannot open a second aim view.
                if (event.getPointer() != 0) {
                    return;
                }
                // Aiming may start only between shots, when status is "idle" or "dead".
                if (GameStateData.instance.status.equals("idle") || GameStateData.instance.status.equals("dead")) {
                    getStage().addActor(new AimView());
                    SoundPlayer.instance.playsound("sounds/Setting_Click.ogg");
                }
            }
        });
        // An Action that returns false is never removed, so this runs every frame and mirrors the
        // status check above into touchability.
        ccsg.findActor("shoot_ball").addAction(new Action() {
            @Override
            public boolean act(float delta) {
                if (GameStateData.instance.status.equals("idle") || GameStateData.instance.status.equals("dead")) {
                    ccsg.findActor("shoot_ball").setTouchable(Touchable.enabled);
                } else {
                    ccsg.findActor("shoot_ball").setTouchable(Touchable.disabled);
                }
                return false;
            }
        });

        Actor shoot_point = ccsg.findActor("shoot_point");
        // The marker keeps its layout center and is offset by aimpoint times 60: aimpoint (0.5,
        // -0.25) puts it 30 right of and 15 below that center.
        final float fx = shoot_point.getX(Align.center);
        final float fy = shoot_point.getY(Align.center);
        shoot_point.addAction(new Action() {
            @Override
            public boolean act(float delta) {
                shoot_point.setPosition(fx + GameStateData.instance.aimpoint.x * 60, fy + GameStateData.instance.aimpoint.y * 60, Align.center);
                return false;
            }
        });

        final Image button_menu = ccsg.findActor("button_menu");
        button_menu.setTouchable(Touchable.enabled);
        button_menu.addListener(new ShadowClickListener3Group() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (event.getPointer() != 0) {
                    return;
                }
                // Status changes only from "shooting"; in any other state the panel opens and
                // status is left as it is.
                getStage().addActor(new PausePanel());

                if (GameStateData.instance.status.equals("shooting")) {
                    GameStateData.instance.status = "pause";
                }
                SoundPlayer.instance.playsound("sounds/Setting_Click.ogg");
            }
        });

        // Debug-only buttons that open the continue and win views directly; they reuse the menu
        // button's drawable with a default font and sit in a row from x 720 to 1000, 70 apart.
        if (PoolSetting.debug2) {
            TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
            style.up = button_menu.getDrawable();
            style.font = new BitmapFont();
            TextButton btn1 = new TextButton("-1", style);
            TextButton btn2 = new TextButton("1", style);
            TextButton btn3 = new TextButton("2", style);
            TextButton btn4 = new TextButton("3", style);
            TextButton btn5 = new TextButton("4", style);

            btn1.addListener(new ShadowClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    getStage().addActor(new ContinueView(GameStateData.instance.score));
                }
            });
            btn2.addListener(new ShadowClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    getStage().addActor(new WinView(400, 1, 5));
                }
            });
            btn3.addListener(new ShadowClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    getStage().addActor(new WinView(400, 2, 5));
                }
            });
            btn4.addListener(new ShadowClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    getStage().addActor(new WinView(400, 3, 5));
                }
            });
            btn5.addListener(new ShadowClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    getStage().addActor(new WinView(400, 4, 5));
                }
            });

            btn1.setPosition(720, 30, Align.center);
            btn2.setPosition(790, 30, Align.center);
            btn3.setPosition(860, 30, Align.center);
            btn4.setPosition(930, 30, Align.center);
            btn5.setPosition(1000, 30, Align.center);
            ccsg.addActor(btn1);
            ccsg.addActor(btn2);
            ccsg.addActor(btn3);
            ccsg.addActor(btn4);
            ccsg.addActor(btn5);
        }

        final Actor cue_button = ccsg.findActor("cue_button");
        cue_button.setTouchable(Touchable.enabled);
        // cby is the base height after the viewport shift; press and release are set relative to
        // it, so the button always comes back to the same spot.
        cue_button.setY(cue_button.getY() + PoolGame.getShipeiExtendViewport().getYmore());
        final float cby = cue_button.getY();
        cue_button.addListener(new ShadowClickListener() {
            @Override
            protected void downAction(InputEvent event) {
                super.downAction(event);

                // Lifts the button 10 while it is held.
                cue_button.setY(cby + 10);
            }

            @Override
            protected void upAction(InputEvent event) {
                super.upAction(event);

                cue_button.setY(cby);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (event.getPointer() != 0) {
                    return;
                }
                // Opens the stick panel with -1 as its argument and, like the menu, pauses only a
                // shot in progress.
                getStage().addActor(new StickPanel(-1));
                if (GameStateData.instance.status.equals("shooting")) {
                    GameStateData.instance.status = "pause";
                }
                SoundPlayer.instance.playsound("sounds/CueEquip_Click.ogg");
            }
        });
        // This local hides the field of the same name; both end up as the same image, found here
        // before initPowerGroup moves it into its clipping group.
        final Image force_stick = findActor("force_stick");
        force_stick.addAction(new Action() {
            // choosen starts at 0, so a saved choice of 0 keeps the layout's drawable, and any
            // other choice swaps it on the first frame.
            int choosen = 0;
            float targeta = 1;
            float time = 0.2f;

            @Override
            public boolean act(float delta) {
                // UserData.data may still be null; the swap waits until it is set.
                if (UserData.data != null && choosen != UserData.data.getStick_choosen()) {
                    choosen = UserData.data.getStick_choosen();
                    // Keeps the top-center x so the new drawable, sized to its own minimum size,
                    // stays centered on the same line.
                    float x = force_stick.getX(Align.top);
                    // The new look is taken from the image in the shared ccsg3 group named by the
                    // chosen stick's path.
                    Drawable drawable = ((Image) GameStateData.instance.gameMidData.ccsg3.findActor(StickData.sticks[choosen].path)).getDrawable();
                    force_stick.setDrawable(drawable);
                    force_stick.setSize(drawable.getMinWidth(), drawable.getMinHeight());
                    force_stick.setX(x, Align.top);

                    // Puts the stick's top back at rest and empties the bar; this only runs once
                    // frames are acted, after initPowerGroup has set the fields it uses.
                    resetShootPower();
                }

                // The stick fades out during a shot and back in otherwise, at 1/time per second.
                // With time 0.2 and delta 0.05, alpha moves 0.25 a frame, so a full fade takes 0.2
                // s, and the clamps stop it overshooting targeta.
                if (GameStateData.instance.status.equals("shooting")) {
                    targeta = 0;
                } else {
                    targeta = 1;
                }
                if (force_stick.getColor().a < targeta) {
                    force_stick.getColor().a += delta / time;
                    if (force_stick.getColor().a > targeta) {
                        force_stick.getColor().a = targeta;
                    }
                } else if (force_stick.getColor().a > targeta) {
                    force_stick.getColor().a -= delta / time;
                    if (force_stick.getColor().a < targeta) {
                        force_stick.getColor().a = targeta;
                    }
                }

                return false;
            }
        });

        Actor tilipic = ccsg.findActor("life_pic");
        // life_picX/Y are the icon's center in its parent's coordinates; lifeX/lifeY below hold
        // the same point converted through the stage into this view's coordinates.
        GameStateData.instance.life_picX = tilipic.getX(Align.center);
        GameStateData.instance.life_picY = tilipic.getY(Align.center);

        Vector2 vector2 = new Vector2(GameStateData.instance.life_picX, GameStateData.instance.life_picY);
        tilipic.getParent().localToStageCoordinates(vector2);
        stageToLocalCoordinates(vector2);
        GameStateData.instance.lifeX = vector2.x;
        GameStateData.instance.lifeY = vector2.y;

        // At performance 1 or more the static icon is replaced at the same spot by two Spine
        // actors. The feedback actor is inserted before it, so it draws underneath, 3 to the
        // right. The main actor is inserted after it at 0.7 scale. The icon is removed only once
        // both are placed, since the insert calls use it as their anchor.
        if (AssetsValues.performance >= 1) {
            SkeletonData skfankui = MyAssets.getManager().get(spinepath4);
            MySpineStatus spinePoint = new MySpineStatus(skfankui);
            tilifankuiActor = new MySpineActor(PoolGame.getSkeletonRenderer(), spinePoint);
            Group groupfankui = new Group();
            groupfankui.addActor(tilifankuiActor);
            tilipic.getParent().addActorBefore(tilipic, groupfankui);
            groupfankui.setPosition(GameStateData.instance.life_picX + 3, GameStateData.instance.life_picY, Align.center);

            SkeletonData sk2 = MyAssets.getManager().get(spinepath2);
            MySpineStatus spinePoint2 = new MySpineStatus(sk2);
            lifepicActor = new MySpineActor(PoolGame.getSkeletonRenderer(), spinePoint2);
            Group group2 = new Group();
            group2.addActor(lifepicActor);
            group2.setScale(0.7f);
            tilipic.getParent().addActorAfter(tilipic, group2);
            group2.setPosition(GameStateData.instance.life_picX, tilipic.getY(Align.center), Align.center);
            tilipic.remove();

            SkeletonData sk6_smzh = MyAssets.getManager().get(spinepath6_smzh);
            MySpineStatus spinePoint6 = new MySpineStatus(sk6_smzh);
            MySpineActor sp6 = new MySpineActor(PoolGame.getSkeletonRenderer(), spinePoint6);
            tilizengjia = new Group();
            tilizengjia.addActor(sp6);
            // 828 / 2 and 126 / 2 are integer divisions, so this group sits at (462, 63) in
            // group_up and the second one at (462, 64).
            tilizengjia.setPosition(828 / 2 + 48, 126 / 2 + 0);
            // Both loop "animation2" from the start but stay hidden until act sees showLifeAdd.
            spinePoint6.animationState.setAnimation(0, "animation2", true);
            tilizengjia.setVisible(false);
            Group group0 = ccsg.findActor("group_up");
            Actor levelText = ccsg.findActor("level_text");
            // Inserted right after level_text, and the second group after score_text, so each
            // draws above its text.
            group0.addActorAfter(levelText, tilizengjia);

            SkeletonData sk6_smzh2 = MyAssets.getManager().get(spinepath7_smzh2);
            MySpineStatus spinePoint6_2 = new MySpineStatus(sk6_smzh2);
            MySpineActor sp6_2 = new MySpineActor(PoolGame.getSkeletonRenderer(), spinePoint6_2);
            tilizengjia2 = new Group();
            tilizengjia2.addActor(sp6_2);
            tilizengjia2.setPosition(828 / 2 + 48, 126 / 2 + 1);
            spinePoint6_2.animationState.setAnimation(0, "animation2", true);
            tilizengjia2.setVisible(false);
            Group group3 = ccsg.findActor("group_up");
            Actor score_text = ccsg.findActor("score_text");
            group3.addActorAfter(score_text, tilizengjia2);
        }

        final Label life_text = findActor("life_text");
        life_text.addAction(new Action() {
            @Override
            public boolean act(float delta) {
                // Rewrites the life count every frame.
                life_text.setText(GameStateData.instance.life);

                return false;
            }
        });
        final Actor life_textback = findActor("life_textback");
        life_textback.addAction(new Action() {
            @Override
            public boolean act(float delta) {
                // Widens the backing plate for a two-digit count: 9 lives gives 20, 10 gives 30.
                if (GameStateData.instance.life < 10) {
                    life_textback.setWidth(20);
                } else {
                    life_textback.setWidth(30);
                }
                return false;
            }
        });
        final Actor level_textback = findActor("level_textback");
        level_textback.addAction(new Action() {
            @Override
            public boolean act(float delta) {
                // gameid is zero-based, so level 99 (gameid 98) gets 71 and level 100 gets 81;
                // re-centering at 819.5 makes the plate grow on both sides.
                if (PoolBase.getBase().gameid + 1 < 100) {
                    level_textback.setWidth(71);
                } else {
                    level_textback.setWidth(81);
                }
                level_textback.setX(819.5f, Align.center);

                return false;
            }
        });
        // Binds the score and level texts.
        debugScore2(life_text);

        final Actor score_star1 = findActor("score_star1");
        final Actor score_star2 = findActor("score_star2");
        final Actor score_star3 = findActor("score_star3");
        final Actor score_star1d = findActor("score_star1d");
        final Actor score_star2d = findActor("score_star2d");
        final Actor score_star3d = findActor("score_star3d");
        final Actor score_front0 = findActor("score_front_0");
        Vector2 v3 = new Vector2();
        // Stars sit on the bar at the score thresholds 110, 215 and 305 of a full bar of 305: with
        // a bar 610 wide, the first star is 220 along it. localToParentCoordinates then moves that
        // point into the stars' parent.
        v3.x = 110 * score_front0.getWidth() / 305;
        score_front0.localToParentCoordinates(v3);
        score_star1.setX(v3.x, Align.center);
        score_star1d.setX(v3.x, Align.center);
        v3.x = 215 * score_front0.getWidth() / 305;
        score_front0.localToParentCoordinates(v3);
        score_star2.setX(v3.x, Align.center);
        score_star2d.setX(v3.x, Align.center);
        v3.x = 305 * score_front0.getWidth() / 305;
        score_front0.localToParentCoordinates(v3);
        score_star3.setX(v3.x, Align.center);
        score_star3d.setX(v3.x, Align.center);
        // Below performance 1, the dim star is swapped for the lit one with a sound once scoreshow
        // reaches its threshold; returning true removes the action, so this happens once.
        if (AssetsValues.performance < 1) {
            score_star1.setVisible(false);
            score_star1d.setVisible(true);
            score_star1.addAction(new Action() {
                @Override
                public boolean act(float delta) {
                    if (GameStateData.instance.scoreshow >= 110) {
                        score_star1.setVisible(true);
                        score_star1d.setVisible(false);
                        SoundPlayer.instance.playsound("sounds/TrophyAchieve_Show.ogg");
                        return true;
                    }
                    return false;
                }
            });
            score_star2.setVisible(false);
            score_star2d.setVisible(true);
            score_star2.addAction(new Action() {
                @Override
                public boolean act(float delta) {
                    if (GameStateData.instance.scoreshow >= 215) {
                        score_star2.setVisible(true);
                        score_star2d.setVisible(false);
                        SoundPlayer.instance.playsound("sounds/TrophyAchieve_Show.ogg");
                        return true;
                    }
                    return false;
                }
            });
            score_star3.setVisible(false);
            score_star3d.setVisible(true);
            score_star3.addAction(new Action() {
                @Override
                public boolean act(float delta) {
                    if (GameStateData.instance.scoreshow >= 305) {
                        score_star3.setVisible(true);
                        score_star3d.setVisible(false);
                        SoundPlayer.instance.playsound("sounds/TrophyAchieve_Show.ogg");
                        return true;
                    }
                    return false;
                }
            });
        } else {
            // At performance 1 or more, both star images are hidden at the threshold and a Spine
            // animation takes their place.
            score_star1.setVisible(false);
            score_star1d.setVisible(true);
            score_star1.addAction(new Action() {
                @Override
                public boolean act(float delta) {
                    if (GameStateData.instance.scoreshow >= 110) {
                        score_star1.setVisible(false);
                        score_star1d.setVisible(false);
                        SoundPlayer.instance.playsound("sounds/TrophyAchieve_Show.ogg");
                        return true;
                    }
                    return false;
                }
            });
            score_star2.setVisible(false);
            score_star2d.setVisible(true);
            score_star2.addAction(new Action() {
                @Override
                public boolean act(float delta) {
                    if (GameStateData.instance.scoreshow >= 215) {
                        score_star2.setVisible(false);
                        score_star2d.setVisible(false);
                        SoundPlayer.instance.playsound("sounds/TrophyAchieve_Show.ogg");
                        return true;
                    }
                    return false;
                }
            });
            score_star3.setVisible(false);
            score_star3d.setVisible(true);
            score_star3.addAction(new Action() {
                @Override
                public boolean act(float delta) {
                    if (GameStateData.instance.scoreshow >= 305) {
                        score_star3.setVisible(false);
                        score_star3d.setVisible(false);
                        SoundPlayer.instance.playsound("sounds/TrophyAchieve_Show.ogg");
                        return true;
                    }
                    return false;
                }
            });

            // One Spine actor per star, all built from the same skeleton data.
            SkeletonData sk2 = MyAssets.getManager().get(spinepath1, SkeletonData.class);
            MySpineStatus spinePoint2 = new MySpineStatus(sk2);
            MySpineActor spinepoint = new MySpineActor(PoolGame.getSkeletonRenderer(), spinePoint2);
            final Group spine_group_1 = new Group();
            spine_group_1.addActor(spinepoint);
            spine_group_1.setPosition(score_star1.getX(Align.center), score_star1.getY(Align.center));
            spine_group_1.setVisible(false);
            // When the intro animation ends on track 0, a looping one replaces it; act(0) applies
            // the new pose at once, so no frame shows the old one.
            spinePoint2.animationState.addListener(new AnimationState.AnimationStateAdapter() {
                @Override
                public void complete(AnimationState.TrackEntry entry) {
                    if (entry.getTrackIndex() == 0 && entry.getAnimation().getName().equals("lanzuan1")) {
                        spinePoint2.animationState.setAnimation(0, "lanzuan2", true);
                        spine_group_1.act(0);
                    }
                };
            });
            // At the threshold, shows the group and starts the intro, then removes itself.
            spine_group_1.addAction(new Action() {
                @Override
                public boolean act(float delta) {
                    if (GameStateData.instance.scoreshow >= 110) {
                        spine_group_1.setVisible(true);
                        spinePoint2.animationState.setAnimation(0, "lanzuan1", true);
                        return true;
                    }
                    return false;
                }
            });
            score_star1.getParent().addActor(spine_group_1);

            SkeletonData sk22 = MyAssets.getManager().get(spinepath1, SkeletonData.class);
            MySpineStatus spinePoint22 = new MySpineStatus(sk22);
            MySpineActor spinepoint22 = new MySpineActor(PoolGame.getSkeletonRenderer(), spinePoint22);
            final Group spine_group_2 = new Group();
            spine_group_2.addActor(spinepoint22);
            spine_group_2.setPosition(score_star2.getX(Align.center), score_star2.getY(Align.center));
            spine_group_2.setVisible(false);
            spinePoint22.animationState.addListener(new AnimationState.AnimationStateAdapter() {
                @Override
                public void complete(AnimationState.TrackEntry entry) {
                    if (entry.getTrackIndex() == 0 && entry.getAnimation().getName().equals("lvzuan1")) {
                        spinePoint22.animationState.setAnimation(0, "lvzuan2", true);
                        spine_group_2.act(0);
                    }
                };
            });
            spine_group_2.addAction(new Action() {
                @Override
                public boolean act(float delta) {
                    if (GameStateData.instance.scoreshow >= 215) {
                        spine_group_2.setVisible(true);
                        spinePoint22.animationState.setAnimation(0, "lvzuan1", true);
                        return true;
                    }
                    return false;
                }
            });
            score_star2.getParent().addActor(spine_group_2);

            SkeletonData sk222 = MyAssets.getManager().get(spinepath1, SkeletonData.class);
            MySpineStatus spinePoint222 = new MySpineStatus(sk222);
            MySpineActor spinepoint222 = new MySpineActor(PoolGame.getSkeletonRenderer(), spinePoint222);
            final Group spine_group_3 = new Group();
            spine_group_3.addActor(spinepoint222);
            spine_group_3.setPosition(score_star3.getX(Align.center), score_star3.getY(Align.center));
            spine_group_3.setVisible(false);
            spinePoint222.animationState.addListener(new AnimationState.AnimationStateAdapter() {
                @Override
                public void complete(AnimationState.TrackEntry entry) {
                    if (entry.getTrackIndex() == 0 && entry.getAnimation().getName().equals("hongzuan1")) {
                        spinePoint222.animationState.setAnimation(0, "hongzuan2", true);
                        spine_group_3.act(0);
                    }
                };
            });
            spine_group_3.addAction(new Action() {
                @Override
                public boolean act(float delta) {
                    if (GameStateData.instance.scoreshow >= 305) {
                        spine_group_3.setVisible(true);
                        spinePoint222.animationState.setAnimation(0, "hongzuan1", true);
                        return true;
                    }
                    return false;
                }
            });
            score_star1.getParent().addActor(spine_group_3);
        }

        // Four overlapping fills, one per score segment, all given the same fraction of 305; only
        // the fill for the current segment is shown.
        final QsProgressActor qsProgressActor0 = new QsProgressActor((Image) findActor("score_front_0"));
        final QsProgressActor qsProgressActor1 = new QsProgressActor((Image) findActor("score_front_1"));
        final QsProgressActor qsProgressActor2 = new QsProgressActor((Image) findActor("score_front_2"));
        final QsProgressActor qsProgressActor3 = new QsProgressActor((Image) findActor("score_front_3"));
        final Actor score_light_0 = findActor("score_light_0");
        final Actor score_light_1 = findActor("score_light_1");
        final Actor score_light_2 = findActor("score_light_2");

        if (AssetsValues.performance >= 1) {
            // Built as a copy of the loaded effect, so starting it leaves the shared asset
            // untouched.
            ParticleEffect p = new ParticleEffect(MyAssets.getManager().get(effectpath2, ParticleEffect.class));
            final ParticleEffect fire = p;
            final MyParticleActor p2 = new MyParticleActor(p, false);
            p2.setVisible(false);
            p2.setPosition(score_light_0.getX(Align.center), score_light_0.getY(Align.center), Align.center);
            // Follows score_light_0 every frame and starts the effect once scoreshow reaches 20;
            // status keeps it from starting again.
            p2.addAction(new Action() {
                int status = 0;

                @Override
                public boolean act(float delta) {
                    p2.setPosition(score_light_0.getX(Align.center), score_light_0.getY(Align.center), Align.center);
                    if (status == 0) {
                        if (GameStateData.instance.scoreshow >= 20) {
                            fire.start();
                            p2.setVisible(true);
                            status = 1;
                        }
                    }
                    return false;
                }
            });
            // Inserted before the light, so the effect draws behind it.
            score_light_0.getParent().addActorBefore(score_light_0, p2);
        }

        addAction(new Action() {
            @Override
            public boolean act(float delta) {
                // For example, a scoreshow of 150 gives 150/305, about 0.49, and anything past 305
                // clamps to 1.
                qsProgressActor0.setPercent(MathUtils.clamp(GameStateData.instance.scoreshow / 305f, 0, 1));
                qsProgressActor1.setPercent(MathUtils.clamp(GameStateData.instance.scoreshow / 305f, 0, 1));
                qsProgressActor2.setPercent(MathUtils.clamp(GameStateData.instance.scoreshow / 305f, 0, 1));
                qsProgressActor3.setPercent(MathUtils.clamp(GameStateData.instance.scoreshow / 305f, 0, 1));

                // All three lights take their x from the right edge of the first fill's image.
                score_light_0.setX(qsProgressActor0.image.getX() + qsProgressActor0.image.getWidth(), Align.center);
                score_light_1.setX(qsProgressActor0.image.getX() + qsProgressActor0.image.getWidth(), Align.center);
                score_light_2.setX(qsProgressActor0.image.getX() + qsProgressActor0.image.getWidth(), Align.center);

                // Everything is hidden, then one fill and its light are shown. A score of 50 shows
                // fill 0 and light 0, 150 shows fill 1 and light 1, 250 shows fill 2 and light 2,
                // 305 or more shows fill 3 with no light, and 0 or less shows nothing.
                qsProgressActor0.image.setVisible(false);
                qsProgressActor1.image.setVisible(false);
                qsProgressActor2.image.setVisible(false);
                qsProgressActor3.image.setVisible(false);

                score_light_0.setVisible(false);
                score_light_1.setVisible(false);
                score_light_2.setVisible(false);
                if (GameStateData.instance.scoreshow > 0) {
                    if (GameStateData.instance.scoreshow < 110) {
                        qsProgressActor0.image.setVisible(true);
                        score_light_0.setVisible(true);
                    } else if (GameStateData.instance.scoreshow < 215) {
                        qsProgressActor1.image.setVisible(true);
                        score_light_1.setVisible(true);
                    } else if (GameStateData.instance.scoreshow < 305) {
                        qsProgressActor2.image.setVisible(true);
                        score_light_2.setVisible(true);
                    } else {
                        qsProgressActor3.image.setVisible(true);
                    }
                }

                return false;
            }
        });

        // Must come last: these look up widgets in ccsg and set progressUpImageMid, force_stick
        // and sticky, which the stick action above and resetShootPower read.
        initPowerGroup();
        initAimGroup();
    }

    /**
     * Shows score/target in a new label 30 below life_text, centered in its parent, plus ball
     * count, combo and a "Lv: " level label, all refreshed every frame except the level.
     */
    private void debugScore(Label life_text) {
        final Label score_text = new Label("SSS", life_text.getStyle());
        score_text.setAlignment(Align.center, Align.center);
        score_text.setFontScale(life_text.getFontScaleX());
        score_text.setPosition(life_text.getParent().getWidth() / 2, life_text.getY(Align.center) - 30, Align.center);
        score_text.addAction(new Action() {
            @Override
            public boolean act(float delta) {
                score_text.setText(GameStateData.instance.score + "/" + GameStateData.instance.scoretarget);
                return false;
            }
        });
        life_text.getParent().addActor(score_text);

        final Label ball_text = findActor("ball_text");
        ball_text.addAction(new Action() {
            @Override
            public boolean act(float delta) {
                ball_text.setText(GameStateData.instance.balls.size + "/" + GameStateData.instance.allballcount);
                return false;
            }
        });
        final Label combo_text = findActor("combo_text");
        combo_text.addAction(new Action() {
            @Override
            public boolean act(float delta) {
                combo_text.setText("(" + GameStateData.instance.combostatus2 + ") " + GameStateData.instance.combo);
                return false;
            }
        });
        Label level_text = findActor("level_text");
        level_text.setText("Lv: " + (PoolBase.getBase().gameid + 1));
    }

    /**
     * Shows the score every frame and the one-based level as "Lv.".
     */
    private void debugScore2(Label life_text) {
        final Label score_text = findActor("score_text");
        score_text.addAction(new Action() {
            @Override
            public boolean act(float delta) {
                score_text.setText(String.valueOf(GameStateData.instance.score));
                return false;
            }
        });
        final Label combo_text = findActor("combo_text");
        combo_text.addAction(new Action() {
            @Override
            public boolean act(float delta) {
                combo_text.setText("(" + GameStateData.instance.combostatus2 + ") " + GameStateData.instance.combo);
                return false;
            }
        });
        // Taking the label out of the tree means it is neither drawn nor acted, so the action
        // above never updates it.
        combo_text.remove();
        Label level_text = findActor("level_text");
        level_text.setText("Lv." + (PoolBase.getBase().gameid + 1));
    }

    /**
     * Sets up the force bar: a touch area that maps vertical touch position to shot strength, a
     * clipped stick image, and the spring-back that fires the shot.
     */
    public void initPowerGroup() {
        Group group_force = findActor("group_force");
        Actor back = group_force.findActor("force_back");
        back.setTouchable(Touchable.enabled);
        // The touch area ignores input while a shot is in flight.
        back.addAction(new Action() {
            @Override
            public boolean act(float delta) {
                if (GameStateData.instance.status.equals("shooting")) {
                    back.setTouchable(Touchable.disabled);
                } else {
                    back.setTouchable(Touchable.enabled);
                }
                return false;
            }
        });

        final Image force_front = group_force.findActor("force_front");
        // Top edge and height of the fill, read before MyProgressUpImageMid takes it over.
        final float fronty = force_front.getY(Align.top);
        fronth = force_front.getHeight();
        progressUpImageMid = new MyProgressUpImageMid(force_front);

        force_stick = group_force.findActor("force_stick");

        // Clips children to its bounds. The first flush draws pending sprites unclipped and the
        // second draws the children before clipping ends; if clipBegin returns false, nothing is
        // drawn.
        Group clipGroup = new Group() {
            @Override
            public void draw(Batch batch, float parentAlpha) {
                batch.flush();
                if (clipBegin()) {
                    super.draw(batch, parentAlpha);
                    batch.flush();
                    clipEnd();
                }
            }
        };
        // Bounds match the fill, so the stick shows only where it overlaps the bar.
        clipGroup.setBounds(force_front.getX(), force_front.getY(), force_front.getWidth(), force_front.getHeight());
        clipGroup.setTouchable(Touchable.disabled);
        // Inserted right after the stick in group_force, so the stick keeps its place in draw
        // order once moved inside.
        group_force.addActorAfter(force_stick, clipGroup);

        // The stick's position is converted from group_force space into clipGroup space before
        // reparenting, so it stays in place on screen. It is then clipped to the force_front
        // bounds.
        Vector2 v = new Vector2(force_stick.getX(), force_stick.getY());
        clipGroup.parentToLocalCoordinates(v);
        force_stick.setPosition(v.x, v.y);
        clipGroup.addActor(force_stick);

        // Read after the stick is moved inside, so it is in clipGroup coordinates like every later
        // setY.
        sticky = force_stick.getY(Align.top);

        back.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Touches count only in tutorial state 3 or -1; returning false refuses the touch,
                // so this listener gets no drag or release for it.
                if (GameStateData.instance.tutostate == 3 || GameStateData.instance.tutostate == -1) {
                } else {
                    return false;
                }

                if (event.getPointer() != 0) {
                    return false;
                }
                // progy is how far the touch lies below fronty, clamped to the bar. With fronty
                // 300, fronth 200 and y 250, it is 50: the stick top moves 50 down and
                // shootProgress is 0.25. A touch above the top gives 0, and one below the bottom
                // gives 200 and 1.
                float progy = MathUtils.clamp(fronty - y, 0, fronth);
                progressUpImageMid.setProgressHeight(progy);
                force_stick.setY(sticky - progy, Align.top);
                GameStateData.instance.stickpowery = progy;
                float shootProgress = progy / fronth;
                GameStateData.instance.shootProgress = shootProgress;

                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                // Drag and release repeat the same mapping; they arrive only after touchDown
                // returned true.
                float progy = MathUtils.clamp(fronty - y, 0, fronth);
                progressUpImageMid.setProgressHeight(progy);
                force_stick.setY(sticky - progy, Align.top);
                GameStateData.instance.stickpowery = progy;
                float shootProgress = progy / fronth;
                GameStateData.instance.shootProgress = shootProgress;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                float progy = MathUtils.clamp(fronty - y, 0, fronth);
                progressUpImageMid.setProgressHeight(progy);
                force_stick.setY(sticky - progy, Align.top);
                GameStateData.instance.stickpowery = progy;
                float shootProgress = progy / fronth;
                GameStateData.instance.shootProgress = shootProgress;

                // A release at or above the top gives 0 and fires nothing.
                if (shootProgress > 0) {
                    addAction(Actions.sequence(new Action() {
                        // Spring-back: y1 starts at the release distance and falls linearly by
                        // yall every 0.15 s. A distance of 50 drops about 5.6 a frame at 60 fps
                        // and reaches 0 in 0.15 s, and returning true then lets the sequence run
                        // its next step.
                        float y1 = MathUtils.clamp(fronty - y, 0, fronth);
                        float yall = y1;

                        {
                            // The instance initializer raises fire when the action is built, at
                            // release; the run step below clears it.
                            GameStateData.instance.fire = true;
                        }

                        @Override
                        public boolean act(float delta) {
                            y1 -= yall * delta / 0.15f;
                            if (y1 < 0) {
                                y1 = 0;
                            }
                            progressUpImageMid.setProgressHeight(y1);
                            force_stick.setY(sticky - y1, Align.top);
                            GameStateData.instance.stickpowery = y1;

                            return y1 <= 0;
                        }
                    }, Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            // In tutorial state 3 the shot strength is set to 0.5, whatever the
                            // drag.
                            if (GameStateData.instance.tutostate == 3) {
                                GameStateData.instance.shootProgress = 0.5f;
                                FlurryData.instance.Ftutorial_drag_power();
                            } else {
                                if (PoolBase.getBase() instanceof PoolGame) {
                                    // levelfirst limits these three analytics events to the first
                                    // shot of a level, and is cleared before they are sent.
                                    if (FlurryData.instance.levelfirst) {
                                        FlurryData.instance.levelfirst = false;

                                        // Levels are grouped in tens: gameid 23 gives layer 3 and
                                        // level "24".
                                        int layer = (PoolBase.getBase().gameid / 10 + 1);
                                        {
                                            // -1 reports that no ball was on the shot line.
                                            int chooseid = -1;
                                            if (GameStateData.instance.onShootLineBall) {
                                                chooseid = GameStateData.instance.onBallChoose;
                                            }
                                            PoolGame.getGame().platformAll.doodleHelper.flurry("first_hit_ball_" + layer, "" + (PoolBase.getBase().gameid + 1), "" + chooseid);
                                        }
                                        {
                                            // The strength is rounded down to a multiple of 1000:
                                            // if shootProgress times MAX_FORCE is 3456, s is 3000
                                            // and the bucket is "3000_4000".
                                            int s = (int) (GameStateData.instance.shootProgress * Config.MAX_FORCE) / 1000 * 1000;
                                            PoolGame.getGame().platformAll.doodleHelper.flurry("first_hit_power_" + layer, "" + (PoolBase.getBase().gameid + 1), "" + s + "_" + (s + 1000));
                                        }
                                        {
                                            // Vector2.angle() returns degrees in [0, 360). The
                                            // angle is rounded down to a multiple of 30, as the
                                            // force is to 1000: 47 degrees reports "30_60".
                                            int s = (int) (GameStateData.instance.forceTarget.angle()) / 30 * 30;
                                            PoolGame.getGame().platformAll.doodleHelper.flurry("first_hit_angle_" + layer, "" + (PoolBase.getBase().gameid + 1), "" + s + "_" + (s + 30));
                                        }
                                    }
                                }
                                // Restores the strength captured at release, since a touch during
                                // the spring-back rewrites the shared value.
                                GameStateData.instance.shootProgress = shootProgress;
                            }
                            // logicShoot passes the shot to the game logic; the bar is then reset
                            // and fire cleared.
                            GameStateData.instance.logicShoot = true;
                            resetShootPower();
                            GameStateData.instance.fire = false;
                        }
                    })));

                }
            }
        });
    }

    /**
     * Empties the bar and puts the stick's top back at rest; initPowerGroup must have run first,
     * as this uses progressUpImageMid, force_stick and sticky.
     */
    public void resetShootPower() {
        progressUpImageMid.setProgressHeight(0);
        force_stick.setY(sticky, Align.top);
        GameStateData.instance.stickpowery = 0;
    }

    /**
     * Sets up the aim wheel: a scale image clipped inside aim_front and scrolled by vertical pans
     * that rotate forceTarget.
     */
    private void initAimGroup() {
        Group group_aim = findActor("group_aim");
        Image aim_front = group_aim.findActor("aim_front");

        final Image aim_kedu = group_aim.findActor("aim_kedu");

        Group clipGroup = new Group() {
            @Override
            public void draw(Batch batch, float parentAlpha) {
                batch.flush();
                if (clipBegin()) {
                    super.draw(batch, parentAlpha);
                    batch.flush();
                    clipEnd();
                }
            }
        };
        // The clip is inset 5 at the top and 5 at the bottom of aim_front.
        clipGroup.setBounds(aim_front.getX(), aim_front.getY() + 5, aim_front.getWidth(), aim_front.getHeight() - 10);
        clipGroup.setTouchable(Touchable.disabled);
        group_aim.addActorAfter(aim_kedu, clipGroup);

        Vector2 v = new Vector2(aim_kedu.getX(), aim_kedu.getY());
        clipGroup.parentToLocalCoordinates(v);
        aim_kedu.setPosition(v.x, v.y);
        clipGroup.addActor(aim_kedu);

        Actor aim_back = group_aim.findActor("aim_back");
        aim_back.setTouchable(Touchable.enabled);

        final Actor aim_point = group_aim.findActor("aim_point");

        // ActorGestureListener with a tap square of 0, a tap interval of 0.4 s, a long press of
        // 1.1 s and a fling delay of 0.15 s; only pan is overridden.
        aim_back.addListener(new ActorGestureListener(0, 0.4f, 1.1f, 0.15f) {
            // modf adds up pan distance in units of 50 px; modi is the last whole unit that played
            // a tick.
            float modf;
            int modi;

            @Override
            public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
                // Pans count only in tutorial state 2 or -1, on the first pointer, and between
                // shots.
                if (GameStateData.instance.tutostate == 2 || GameStateData.instance.tutostate == -1) {
                } else {
                    return;
                }

                if (event.getPointer() != 0) {
                    return;
                }
                if (GameStateData.instance.status.equals("idle") || GameStateData.instance.status.equals("dead")) {
                } else {
                    return;
                }
                // A tick plays each time the whole part of modf changes, about every 50 px. The
                // cast truncates toward zero, so every value strictly between -1 and 1 is unit 0,
                // and the first tick after crossing zero can need up to 100 px.
                modf += deltaY / 50;
                if (modi != (int) modf) {
                    modi = (int) modf;

                    SoundPlayer.instance.playsound("sounds/Adjustment_Swipe.ogg");

                    // Restarts the pointer bounce from 201: down 2, up 4, down 2, a net zero over
                    // 0.2 s, so rapid ticks never make it drift.
                    aim_point.clearActions();
                    aim_point.setY(209 - 8);
                    aim_point.addAction(Actions.sequence(Actions.moveBy(0, -2, 0.05f, Interpolation.sineOut), Actions.moveBy(0, +4, 0.1f, Interpolation.sine), Actions.moveBy(0, -2, 0.05f, Interpolation.sineIn)));
                }

                // The scale moves with the pan and wraps every 32 px: y -158 with deltaY 40 gives
                // 40 % 32 = 8, so y becomes -150. Java's % keeps the sign of the left side, so a
                // negative sum lands in (-190, -158].
                float ky = (aim_kedu.getY() + deltaY + 160 - 2) % 32 - 160 + 2;
                aim_kedu.setY(ky);
                // The rotation in degrees runs against the pan at a tenth of its size: 20 px up
                // turns forceTarget by -2, or by -0.25 when a ball is on the shot line.
                float forcey = -deltaY / 10;
                if (GameStateData.instance.onShootLineBall) {
                    forcey = forcey / 8;
                }
                GameStateData.instance.forceTarget.rotate(forcey);
                // Tells the game to rebuild the shot line.
                GameStateData.instance.needUpdateShootline = true;
                super.pan(event, x, y, deltaX, deltaY);
            }
        });
    }

    /**
     * Unloads the assets the constructor loaded, under the same performance check; unloaded makes
     * any later call do nothing.
     */
    public void dispose() {
        if (lazyload) {
            if (!unloaded) {
                unloaded = true;
                MyAssets.getManager().unload(uipath1);
                if (AssetsValues.performance >= 1) {
                    MyAssets.getManager().unload(spinepath1);
                    MyAssets.getManager().unload(spinepath2);
                    MyAssets.getManager().unload(spinepath4);

                    MyAssets.getManager().unload(spinepath6_smzh);
                    MyAssets.getManager().unload(spinepath7_smzh2);

                    MyAssets.getManager().unload(effectpath2);
                }
            }
        }
    }

    public void lifeSub() {
        // Plays "3" once on the life icon; requires performance 1 or more.
        lifepicActor.getAnimationState().setAnimation(0, "3", false);
    }

    public void lifeAdd() {
        // Plays "animation" once on the feedback actor behind the life icon.
        tilifankuiActor.getAnimationState().setAnimation(0, "animation", false);
    }

    /**
     * After the children act, consumes three one-shot flags from the shared state. Each flag is
     * cleared even when the animation does not exist, so at low performance the request is dropped
     * rather than kept for later.
     */
    public void act(float delta) {
        super.act(delta);

        if (GameStateData.instance.lifeSub) {
            GameStateData.instance.lifeSub = false;
            if (AssetsValues.performance >= 1) {
                lifeSub();
            }
        }
        if (GameStateData.instance.lifeAdd) {
            GameStateData.instance.lifeAdd = false;
            if (AssetsValues.performance >= 1) {
                lifeAdd();
            }
        }
        if (GameStateData.instance.showLifeAdd) {
            GameStateData.instance.showLifeAdd = false;
            if (AssetsValues.performance >= 1) {
                // The glow groups are only ever shown here and never hidden by this view.
                tilizengjia.setVisible(true);
                tilizengjia2.setVisible(true);
            }
        }
    }

}
