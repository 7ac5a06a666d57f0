/*
 * Plays the reveal sequence for a newly unlocked cue stick. The constructor hides the banner,
 * loads the layout and four skeletons synchronously, and records the unlock in level data. It then
 * links the animations through Spine events: the cover's open event starts the box and particle
 * animations. The box's rise event slides the stick in, shows its stars and name, and finally
 * enables the continue button. Clicking continue removes and disposes the view, then calls
 * onclose. dispose unloads the five assets on its first call.
 */
package com.lantavel.myanmar.eunus.view;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.SkeletonData;
import com.lantavel.myanmar.eunus.PoolGame;
import com.lantavel.myanmar.eunus.data.LevelData;
import com.lantavel.myanmar.eunus.data.StickData;
import com.lantavel.myanmar.eunus.panel.StickActor;
import com.lantavel.myanmar.eunus.panel.StickActorIniter;
import com.lantavel.myanmar.eunus.sound.SoundPlayer;
import com.qs.assets.AssetsValues;
import com.qs.assets.MyAssets;
import com.qs.listener.ShadowClickListener3Group;
import com.qs.spine.MySpineActor;
import com.qs.spine.MySpineStatus;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;

public class UnlockView extends Group implements Disposable {
    private final String uipath1 = "ccs/game/unlockPanel.json";
    private final String spinepath1_lizi = "spine/un_lizi.json";
    private final String spinepath2_star = "spine/un_star.json";
    private final String spinepath3_box = "spine/unlock_box.json";
    private final String spinepath4_bank = "spine/bank.json";
    /**
     * Together with unloaded, this pairs the load in the constructor with a single unload in
     * dispose.
     */
    boolean lazyload = true;
    boolean unloaded = false;

    /**
     * Hook called last by the continue button, after the view is removed and its assets are
     * unloaded; empty here, so subclasses override it to react to closing.
     */
    protected void onclose() {

    }

    public UnlockView(final int stickIndex) {
        super();
        //隐藏广告
        PoolGame.getGame().platformAll.doodleHelper.showBanner(false);

        if (lazyload && !unloaded) {
            unloaded = false;
            MyAssets.getManager().load(uipath1, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("ccs/"));
            MyAssets.getManager().load(spinepath1_lizi, SkeletonData.class);
            MyAssets.getManager().load(spinepath2_star, SkeletonData.class);
            MyAssets.getManager().load(spinepath3_box, SkeletonData.class);
            MyAssets.getManager().load(spinepath4_bank, SkeletonData.class);
            // Blocks, so the layout and skeletons can be fetched with get further down.
            MyAssets.getManager().finishLoading();
        }

        //解锁某一球杆
        LevelData.instance.unlockStick(stickIndex);//解锁球杆
        SoundPlayer.instance.playsound("sounds/CueUnlock_Show.ogg");

        final Group ccsg = ((ManagerUIEditor) MyAssets.getManager().get(uipath1)).createGroup();
        //封面
        final MySpineStatus status = new MySpineStatus((SkeletonData) MyAssets.getManager().get(spinepath4_bank));
        final MySpineActor actor = new MySpineActor(PoolGame.getSkeletonRenderer(), status);
        // The cover skeleton sits in its own group sized to 1280x720 and scaled about its center
        // by the viewport's mod scale. It is added after ccsg, so it draws on top of the layout.
        Group group = new Group();
        group.setSize(1280, 720);
        group.addActor(actor);
        group.setOrigin(Align.center);
        group.setScale(PoolGame.getShipeiExtendViewport().getModScale());
        group.setPosition(640, 360, Align.center);

        addActor(ccsg);
        addActor(group);
        status.animationState.setAnimation(0, "animation", false);
        // Ticks the cover actor once with zero delta right after its animation is set, before the
        // view is first drawn.
        actor.act(0);

        if (AssetsValues.performance >= 1)
            SoundPlayer.instance.playsound("sounds2/Door_Open.ogg");
        //main
        ccsg.findActor("open").remove();
        ccsg.findActor("close").remove();
        // A touchable background receives touches on its area, so they hit this view rather than
        // actors beneath it.
        ccsg.findActor("background").setTouchable(Touchable.enabled);
        final MySpineStatus boxStatus = new MySpineStatus((SkeletonData) MyAssets.getManager().get(spinepath3_box));
        ccsg.addActor(new MySpineActor(PoolGame.getSkeletonRenderer(), boxStatus));
        // When the one-shot intro "animation" completes, the box switches to looping "animation2".
        // The particle skeleton below does the same.
        boxStatus.animationState.addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                if (entry.getAnimation().getName().equals("animation")) boxStatus.animationState.setAnimation(0, "animation2", true);
            }
        });
        final MySpineStatus particleStatus = new MySpineStatus((SkeletonData) MyAssets.getManager().get(spinepath1_lizi));
        ccsg.addActor(new MySpineActor(PoolGame.getSkeletonRenderer(), particleStatus));
        particleStatus.animationState.addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                if (entry.getAnimation().getName().equals("animation")) particleStatus.animationState.setAnimation(0, "animation2", true);
            }
        });
        final MySpineStatus starStatus = new MySpineStatus((SkeletonData) MyAssets.getManager().get(spinepath2_star));
        MySpineActor starActor = new MySpineActor(PoolGame.getSkeletonRenderer(), starStatus);
        starActor.setPosition(640, 430);
        ccsg.addActor(starActor);
        final String ani;
        // Maps a star count of 1 to 5 to the animation names "1" to "5". Any other value, such as
        // 0 or 7, falls back to "5".
        ani = StickData.sticks[stickIndex].star == 1 ? "1" : StickData.sticks[stickIndex].star == 2 ? "2"
                : StickData.sticks[stickIndex].star == 3 ? "3"
                : StickData.sticks[stickIndex].star == 4 ? "4" : StickData.sticks[stickIndex].star == 5 ? "5" : "5";
        // The layout's placeholder stick is replaced by a StickActor for this index.
        ccsg.findActor("taiqiugan").remove();
        final StickActor stickActor = StickActorIniter.initStickActor(stickIndex);
        // The stick starts hidden, transparent and rotated -90 degrees, centered at (640, 262).
        // nextStep later moves it up and fades it in.
        stickActor.setScale(1.3f);
        stickActor.setOrigin(Align.center);
        stickActor.setRotation(-90);
        stickActor.setColor(1, 1, 1, 0);
        stickActor.setVisible(false);
        stickActor.setPosition(640, 262, Align.center);
        final Label stick_name = ccsg.findActor("stick_name");
        stick_name.setText(StickData.sticks[stickIndex].name.toUpperCase());
        stick_name.setColor(1, 1, 1, 0);
        ccsg.addActor(stickActor);
        // The continue button stays transparent and untouchable until the last timed step of the
        // reveal.
        ccsg.findActor("button_continue").setTouchable(Touchable.disabled);
        ccsg.findActor("button_continue").getColor().a = 0f;
        ccsg.findActor("button_continue").addListener(new ShadowClickListener3Group() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundPlayer.instance.playsound("sounds/CueEquip_Click.ogg");
                // The view leaves the stage first, then its assets are unloaded, then the onclose
                // hook runs.
                UnlockView.this.remove();
                UnlockView.this.dispose();
                UnlockView.this.onclose();
            }
        });
        //背景全屏
        ccsg.findActor("background").setOrigin(Align.center);
        ccsg.findActor("background")
            .setScale(PoolGame.getShipeiExtendViewport().getModScaleX(), PoolGame.getShipeiExtendViewport().getModScaleY());
        //事件处理
        boxStatus.animationState.addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void event(AnimationState.TrackEntry entry, Event event) {
                super.event(entry, event);
                if (event.getData().getName().equals("rise")) {
                    nextStep();
                    if (AssetsValues.performance >= 1)
                        SoundPlayer.instance.playsound("sounds2/Box_Open.ogg");
                }
            }

            private void nextStep() {
                // The parallel runs movement, visibility, fade-in and timed steps together.
                // Movement: center to (640, 387) in 0.5 s, up 3 over 1 s, then down 6 and up 6
                // forever, so the center swings between y 384 and 390. Because of the forever, the
                // parallel never finishes and the stick keeps bobbing.
                stickActor.addAction(Actions
                    .sequence(Actions.parallel(Actions.sequence(
                        Actions.moveToAligned(640, 387, Align.center, 0.5f), Actions.moveBy(0, 3, 1, Interpolation.sineOut),
                        Actions.forever(Actions.sequence(Actions.moveBy(0, -6, 1, Interpolation.sine),
                            Actions.moveBy(0, 6, 1, Interpolation.sine)))), Actions.visible(true),
                        Actions.alpha(1, 0.5f),Actions.sequence
                            (Actions.delay(0.5f), Actions.delay(0.3f), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                // Runs 0.8 s after the rise event and plays the chosen star
                                // animation once.
                                starStatus.animationState.setAnimation(0, ani, false);
                                SoundPlayer.instance.playsound("sounds/StarShining_Show.ogg");
                            }
                        }), Actions.delay(0.3f), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                // Runs 1.1 s after the rise event and fades the stick name in over
                                // 0.5 s.
                                stick_name.addAction(Actions.alpha(1, 0.5f));
                            }
                        }), Actions.delay(0.3f), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                // Runs 1.4 s after the rise event: the button becomes clickable
                                // and fades in over 0.4 s, and the cover group is removed at the
                                // same moment.
                                ccsg.findActor("button_continue").setTouchable(Touchable.enabled);
                                ccsg.findActor("button_continue").addAction(Actions.alpha(1, 0.4f));
                                group.remove();
                            }
                        })))));
            }
        });
        // Starts the chain: the cover's "open" event plays the box and particle intros once, and
        // their complete listeners then loop "animation2".
        status.animationState.addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void event(AnimationState.TrackEntry entry, Event event) {
                super.event(entry, event);
                if (event.getData().getName().equals("open")) {
                    nextStep();
                }
            }

            private void nextStep() {
                boxStatus.animationState.setAnimation(0, "animation", false);
                particleStatus.animationState.setAnimation(0, "animation", false);
            }
        });
        // Moves the stick tutorial value from 0 to 1; any other value is left unchanged.
        if (LevelData.instance.sticktuto == 0) {
            LevelData.instance.updateStickTuto(1);
        }
    }

    @Override
    public void dispose() {
        // Unloads the five assets once; later calls skip the unload.
        if (lazyload && !unloaded) {
            unloaded = true;

            MyAssets.getManager().unload(uipath1);
            MyAssets.getManager().unload(spinepath1_lizi);
            MyAssets.getManager().unload(spinepath2_star);
            MyAssets.getManager().unload(spinepath3_box);
            MyAssets.getManager().unload(spinepath4_bank);
        }
    }
}
