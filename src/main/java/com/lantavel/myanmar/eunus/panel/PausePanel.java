/*
 * Pause dialog that loads its layout synchronously into maindia and wires restart and home buttons
 * plus an on/off button pair each for sound and music. Restart and home switch to a new game or
 * menu screen and request an interstitial. Each toggle button writes its setting to UserData.data,
 * while actions that run every frame keep exactly one button of each pair visible to match it. On
 * close it resumes play if the game status is still "pause", then unloads the layout once, also
 * through finalize() on the render thread.
 */
package com.lantavel.myanmar.eunus.panel;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Disposable;
import com.lantavel.myanmar.eunus.PoolBase;
import com.lantavel.myanmar.eunus.PoolGame;
import com.lantavel.myanmar.eunus.data.FlurryData;
import com.lantavel.myanmar.eunus.data.UserData;
import com.lantavel.myanmar.eunus.engine.GameStateData;
import com.lantavel.myanmar.eunus.screen.BlackBackUtils;
import com.lantavel.myanmar.eunus.screen.GameScreen2;
import com.lantavel.myanmar.eunus.screen.MenuScreen2;
import com.lantavel.myanmar.eunus.sound.SoundPlayer;
import com.qs.assets.AssetsValues;
import com.qs.assets.MyAssets;
import com.qs.listener.BiggerClickListener;
import com.qs.listener.ShadowClickListener;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;

public class PausePanel extends Panel implements Disposable {

    private final String uipath = "ccs/game/pausePanel.json";
    private final ManagerUIEditor ccs;
    boolean lazyload = true;
    boolean unloaded = false;

    public PausePanel() {
        super();
        if (lazyload) {
            unloaded = false;
            MyAssets.getManager().load(uipath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("ccs/"));
            MyAssets.getManager().finishLoading();
        }
        ccs = MyAssets.getManager().get(uipath);
        Group outer = ccs.createGroup();
        maindia.addActor(outer);


        // findActor returns null for a name it cannot find, so every button named here must exist
        // in the layout or the call that follows throws.
        Actor button_restart = outer.findActor("button_restart");
        button_restart.setTouchable(Touchable.enabled);
        button_restart.addListener(new ShadowClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Restart work shared by both branches below: a new game screen, the click sound,
                // a "level_retry" event sent through doodleHelper.flurry with the level range and
                // game id, then an interstitial.
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        PoolGame.getGame().setScreen(new GameScreen2());
                        SoundPlayer.instance.playsound("sounds/Setting_Click.ogg");
                        PoolGame.getGame().platformAll.doodleHelper.flurry("Level"+FlurryData.instance.getLevelRange(),"level_retry",""+PoolGame.getGame().gameid);
                        PoolGame.getGame().platformAll.doodleHelper.showInterstitial();
                    }
                };
                // At performance 1 or above the runnable is handed to the overlay actor from
                // BlackBackUtils, sized to the stage; below that it runs at once.
                if (AssetsValues.performance >= 1)
                    getStage().addActor(BlackBackUtils.blackonActor(getStage().getWidth(), getStage().getHeight(), runnable));
                else
                    runnable.run();
            }
        });
        Actor button_home =  outer.findActor("button_home");
        button_home.setTouchable(Touchable.enabled);
        button_home.addListener(new ShadowClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Home switches to the menu directly, without the overlay that restart uses.
                PoolBase.getBase().setScreen(new MenuScreen2());
                SoundPlayer.instance.playsound("sounds/Setting_Click.ogg");
                PoolGame.getGame().platformAll.doodleHelper.showInterstitial();
            }
        });



        final Actor button_soundon =  outer.findActor("button_soundon");
        button_soundon.setTouchable(Touchable.enabled);
        // The sound-on button is the one showing while sound is on, so a tap turns sound off; the
        // visibility actions below then swap in the off button on the next frame.
        button_soundon.addListener(new BiggerClickListener(button_soundon,1.21f) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                UserData.data.setSound(false);
                SoundPlayer.instance.playsound("sounds/Setting_Click.ogg");
            }
        });
        // Returning false keeps this action alive every frame, so visibility follows
        // UserData.data.sound even when the value is changed outside this panel.
        button_soundon.addAction(new Action() {
            @Override
            public boolean act(float delta) {
                if (UserData.data.sound)
                    button_soundon.setVisible(true);
                else
                    button_soundon.setVisible(false);
                return false;
            }
        });

        final Actor button_soundoff =  outer.findActor("button_soundoff");
        button_soundoff.setTouchable(Touchable.enabled);
        button_soundoff.addListener(new BiggerClickListener(button_soundoff,1.21f) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                UserData.data.setSound(true);
                SoundPlayer.instance.playsound("sounds/Setting_Click.ogg");
            }
        });
        // Mirror image of the sound-on check, so for any value of the flag exactly one button of
        // the pair is visible.
        button_soundoff.addAction(new Action() {
            @Override
            public boolean act(float delta) {
                if (UserData.data.sound)
                    button_soundoff.setVisible(false);
                else
                    button_soundoff.setVisible(true);
                return false;
            }
        });

        // The music pair works the same way as the sound pair, keyed on UserData.data.music.
        final Actor button_musicon =  outer.findActor("button_musicon");
        button_musicon.setTouchable(Touchable.enabled);
        button_musicon.addListener(new BiggerClickListener(button_musicon,1.21f) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                UserData.data.setMusic(false);
                SoundPlayer.instance.playsound("sounds/Setting_Click.ogg");
            }
        });
        button_musicon.addAction(new Action() {
            @Override
            public boolean act(float delta) {
                if (UserData.data.music)
                    button_musicon.setVisible(true);
                else
                    button_musicon.setVisible(false);
                return false;
            }
        });

        final Actor button_musicoff =  outer.findActor("button_musicoff");
        button_musicoff.setTouchable(Touchable.enabled);
        button_musicoff.addListener(new BiggerClickListener(button_musicoff,1.21f) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                UserData.data.setMusic(true);
                SoundPlayer.instance.playsound("sounds/Setting_Click.ogg");
            }
        });
        button_musicoff.addAction(new Action() {
            @Override
            public boolean act(float delta) {
                if (UserData.data.music)
                    button_musicoff.setVisible(false);
                else
                    button_musicoff.setVisible(true);
                return false;
            }
        });

    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        disposeOnRenderThread(this);
    }

    @Override
    public synchronized void dispose() { //建议添加synchronized修饰,因为finalize程序是多线程的
        if (lazyload) {
            if (!unloaded) {
                unloaded = true;
                MyAssets.getManager().unload(uipath);
            }
        }
    }

    protected void onclose() {
        // Only "pause" is changed back to "shooting"; any other status set while the panel was
        // open is kept.
        if (GameStateData.instance.status.equals("pause"))
            GameStateData.instance.status = "shooting";
        dispose();
    }
}
