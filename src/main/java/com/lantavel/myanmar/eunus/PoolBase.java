/*
 * Base libGDX Game that holds the shared sprite batch, viewport and skeleton renderer, plus public
 * mode flags and level/board file handles. Static accessors reach these through the running
 * application listener, so they assume that listener is a PoolBase whose create() has already run.
 * loadConfig loads config.csv from internal assets into Config.
 */
package com.lantavel.myanmar.eunus;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.CpuPolygonSpriteBatch;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.qs.stage.ShipeiExtendViewport;

public abstract class PoolBase extends Game {

    ShipeiExtendViewport viewport;
    SkeletonRenderer skeletonRenderer;

    public CpuPolygonSpriteBatch batch;

    public FileHandle boardFile = null;
    public FileHandle levelFile = null;
    public int gameid = 0;
    public boolean addItem = true;
    public boolean showCombo = true;
    public boolean showText = true;
    public boolean showUpMenu = true;
    public static PoolBase getBase() {
        // The cast throws ClassCastException if the running listener is not a PoolBase.
        return (PoolBase) Gdx.app.getApplicationListener();
    }

    @Override
    public void create() {
        batch = new CpuPolygonSpriteBatch();

        // Virtual size of 1280 by 720, since 720*16/9 is exactly 1280 in integer arithmetic.
        viewport = new ShipeiExtendViewport(720 * 16 / 9, 720);

        skeletonRenderer = new SkeletonRenderer();
    }

    public void loadConfig() {
        FileHandle file = Gdx.files.internal("config.csv");
        Config.load(file);
    }

    public static ShipeiExtendViewport getShipeiExtendViewport() {
        return getBase().viewport;
    }

    public static SkeletonRenderer getSkeletonRenderer() {
        return getBase().skeletonRenderer;
    }

}
