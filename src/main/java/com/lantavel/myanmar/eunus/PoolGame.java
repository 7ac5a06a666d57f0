/*
 * The concrete game that DoodleGame starts. create() runs the base setup, loads Config, then
 * level, user and analytics data, and restores viewpage and sound settings from that data. It then
 * queues a texture and shows LoadingScreen. The data must load before viewpage and SoundPlayer
 * read it. setViewpage keeps the field and LevelData in step.
 */
package com.lantavel.myanmar.eunus;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.lantavel.myanmar.eunus.assets.Assets;
import com.lantavel.myanmar.eunus.data.FlurryData;
import com.lantavel.myanmar.eunus.data.LevelData;
import com.lantavel.myanmar.eunus.data.UserData;
import com.lantavel.myanmar.eunus.screen.LoadingScreen;
import com.lantavel.myanmar.eunus.sound.SoundPlayer;
import com.qs.assets.MyAssets;
import com.qs.platform.PlatformAll;

public class PoolGame extends PoolBase {
    public int viewpage = -1;
    public int mapstatus = 0;

    public PlatformAll platformAll;
    public Assets assets;

    /**
     * Returns null rather than throwing when the running listener is not a PoolGame, unlike
     * PoolBase.getBase.
     */
    public static PoolGame getGame() {
        ApplicationListener listener = Gdx.app.getApplicationListener();

        if(listener instanceof PoolGame) {
            return (PoolGame) listener;
        }

        return null;
    }

    public PoolGame(PlatformAll platformAll) {
        this.platformAll = platformAll;
        assets = new Assets();
    }

    @Override
    public void create() {
        super.create();
        // Setting a uniform that a shader lacks no longer throws.
        ShaderProgram.pedantic = false;
        loadConfig();
        loadData();

        viewpage = LevelData.instance.viewpage;

        SoundPlayer.init(UserData.data.music, UserData.data.sound);

        MyAssets.getManager().load("tongyong/white.png", Texture.class);
        setScreen(new LoadingScreen());

        // The Android back key is passed to the game instead of closing the activity.
        Gdx.input.setCatchBackKey(true);
    }

    private void loadData() {
        LevelData.init();
        UserData.init();
        FlurryData.init();
    }

    public  void setViewpage(int page)
    {
        this.viewpage = page;
        LevelData.instance.setViewpage(page);
    }
}
