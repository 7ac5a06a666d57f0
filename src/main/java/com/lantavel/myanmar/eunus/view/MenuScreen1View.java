/*
 * Builds one page of the level map from a layout made with the UI editor, which is loaded by asset
 * path, and keeps its region and level markers in step with the progress held in
 * LevelData.instance. The constructor loads assets synchronously, creates the layout group, labels
 * or hides region blocks and titles by comparing the page's first level index with the unlock
 * counter, and makes one LevelActors per level on the page. Later, updateUI reads the pending
 * values nlvid, nlvstar and nunlock, commits them and schedules animations, then returns the delay
 * they need. When the unlock falls outside this page, updateUI asks MenuScreen2 to turn to the
 * next page instead.
 */
package com.lantavel.myanmar.eunus.view;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.Disposable;
import com.esotericsoftware.spine.SkeletonData;
import com.lantavel.myanmar.eunus.PoolGame;
import com.lantavel.myanmar.eunus.data.LevelData;
import com.lantavel.myanmar.eunus.screen.MapData;
import com.lantavel.myanmar.eunus.screen.MenuScreen2;
import com.lantavel.myanmar.eunus.view.actor.LevelActors;
import com.qs.actor.MyAnimationActor;
import com.qs.assets.AssetsValues;
import com.qs.assets.MyAssets;
import com.qs.label.Label3;
import com.qs.label.Label3Utils;
import com.qs.ui.ManagerUIEditor;

import java.util.Comparator;

public class MenuScreen1View extends Group implements Disposable {
    /**
     * 1-based index of the last region that is revealed. initAllRegions sets it and updateUI
     * advances it; it stays 0 when the constructor skips initAllRegions.
     */
    private int regiontoshow;
    /**
     * Number of levels in regions 1..regiontoshow, counted from the first level of this page. Each
     * LevelActors gets a copy of it.
     */
    private int leveltoshow;
    boolean lazyload = true;
    boolean unloaded = false;

    {
        // The instance initializer runs before the constructor body, so unloaded starts false for
        // every new view.
        if (lazyload) {
            unloaded = false;
        }
    }

    private final MenuScreen2 menuScreen2;
    MapData mapData;
    private final String uipath1;
    /**
     * levelid = levelbefore + slot, so levelbefore is the global index of this page's first level
     * and levelcount is the number of levels on the page.
     */
    final int levelcount, levelbefore;
    LevelActors[] levelActors;
    /**
     * Pixmap cache keyed by layout path and stored in the shared assets map, so every view of the
     * same layout reuses one cache.
     */
    private ArrayMap<String, Pixmap> tile_pixmap;
    private final Group ccsg;
    private boolean gold;

    public MenuScreen1View(final int pagei, MenuScreen2 menuScreen2) {
        this.menuScreen2 = menuScreen2;
        this.mapData = PoolGame.getGame().assets.mapData[pagei];
        this.uipath1 = "ccs/menumap2/" + mapData.path + ".json";
        levelcount = mapData.all;
        levelbefore = PoolGame.getGame().assets.front[pagei];
        levelActors = new LevelActors[levelcount];

        if (lazyload) {
            // The layout is queued only when it is not loaded yet, so reopening a page does not
            // queue it twice.
            if (!MyAssets.getManager().isLoaded(uipath1)) {
                PoolGame.getGame().assets.loadMap(uipath1, pagei);
            }
            if (AssetsValues.performance >= 1) {
                MyAssets.getManager().load("frames/jbfankui.atlas", TextureAtlas.class);
                MyAssets.getManager().load("frames/maps.atlas", TextureAtlas.class);
                MyAssets.getManager().load("spine2/crown.json", SkeletonData.class);
            }
            // Blocks until everything queued is ready. The get calls below, starting with the
            // layout group, need the assets to be present already.
            MyAssets.getManager().finishLoading();
        }

        tile_pixmap = PoolGame.getGame().assets.map_tile_pixmap.get(uipath1);
        if (tile_pixmap == null) {
            tile_pixmap = new ArrayMap<String, Pixmap>();
            PoolGame.getGame().assets.map_tile_pixmap.put(uipath1, tile_pixmap);
        }
        ccsg = ((ManagerUIEditor) MyAssets.getManager().get(uipath1)).createGroup();
        addActor(ccsg);

        // Pages up to the unlocked page hide the unlock title; later pages hide the map titles
        // instead.
        if (pagei <= LevelData.instance.unlockpage) {
            ccsg.findActor("unlockTitle").setVisible(false);
        } else {
            ccsg.findActor("map_titles").setVisible(false);
        }

        // On viewports wider than 1440 the background is turned into a nine-patch. Each side is
        // stretched to (width - 1280) / 2, so a width of 1600 gives 160 per side; the image is
        // then made as wide as the viewport and centred on x = 640.
        if (PoolGame.getShipeiExtendViewport().getWorldWidth() > 1440) {
            Image img = ccsg.findActor("background");
            TextureRegionDrawable d = (TextureRegionDrawable) img.getDrawable();

            NinePatch p = new NinePatch(d.getRegion(),
                    80, 80, 120, 120
            );
            p.setLeftWidth((PoolGame.getShipeiExtendViewport().getWorldWidth() - 1280) / 2);
            p.setRightWidth((PoolGame.getShipeiExtendViewport().getWorldWidth() - 1280) / 2);
            img.setDrawable(new NinePatchDrawable(p));
            img.setWidth(PoolGame.getShipeiExtendViewport().getWorldWidth());
            img.setX(640, Align.center);
        }

        final Label3 label3 = Label3Utils.createLabel3((Label) ((Group) ccsg.findActor("map_name")).
                findActor("text_complete"), -1.5f);
        // The action returns false, so it runs on every frame and keeps the text current. For
        // example, a pagepercent of 0.457 becomes floor(45.7) = 45, shown as "45% COMPLETED".
        label3.addAction(new Action() {
            @Override
            public boolean act(float delta) {
                label3.setText(
                        MathUtils.floor(LevelData.instance.pagepercent[pagei] * 100) + "% COMPLETED"
                );
                return false;
            }
        });

        ((Group) ccsg.findActor("map_name")).findActor("gold_ball").addAction(new Action() {
            @Override
            public boolean act(float delta) {
                // Checked every frame, so the gold ball appears as soon as the page reaches 100
                // percent.
                if (LevelData.instance.pagepercent[pagei] >= 1) {
                    ((Group) ccsg.findActor("map_name")).findActor("gold_ball").setVisible(true);
                } else {
                    ((Group) ccsg.findActor("map_name")).findActor("gold_ball").setVisible(false);
                }
                return false;
            }
        });
        ((Group) ccsg.findActor("map_name")).setX(-PoolGame.getShipeiExtendViewport().getXmore());
        ((Group) ccsg.findActor("map_name")).setY(((Group) ccsg.findActor("map_name")).getY() + PoolGame.getShipeiExtendViewport().getYmore());

        // These overlay layers take no touches, so they cannot block taps meant for the level
        // actors; map_gold passes touches only to its children.
        ccsg.findActor("map_blocks").setTouchable(Touchable.disabled);
        ccsg.findActor("map_titles").setTouchable(Touchable.disabled);
        ccsg.findActor("map_highlight").setTouchable(Touchable.disabled);
        ccsg.findActor("map_gold").setTouchable(Touchable.childrenOnly);

        Group group = ccsg.findActor("map_infos");
        // Sorts by descending y, so the highest info actors come first in child order and are
        // drawn first, and lower ones are drawn over them.
        group.getChildren().sort(new Comparator<Actor>() {
            @Override
            public int compare(Actor lhs, Actor rhs) {
                return -Float.compare(lhs.getY(), rhs.getY());
            }
        });

        group.setTouchable(Touchable.disabled);
        gold = false;
        // When the page starts at or past the unlock counter, no region is revealed and each title
        // shows its region's first level. For regions {5, 7} and levelbefore 20, the titles read
        // "Level 21" and "Level 26". regiontoshow stays 0 and every block stays visible.
        if (levelbefore >= LevelData.instance.unlock) {
            gold = false;
            int o = 0;
            for (int i = 0; i < mapData.regions.length; i++) {
                ((Label) ((Group) ccsg.findActor("title" + (i + 1))).
                        findActor("text_level")).setText("Level " + (levelbefore + o + 1));
                o += mapData.regions[i];
            }
        } else {
            initAllRegions();
        }

        initAllLevels();

        if (AssetsValues.performance >= 1) {
            ((Group) ccsg.findActor("map_name")).getParent().addActorBefore(ccsg.findActor("map_name"), new PlaneView(pagei));
        }
    }

    /**
     * The first loop gives each title its region's first level. The second loop adds up region
     * sizes until a region's last level reaches the unlock counter; each region passed before that
     * has its title changed to show its own last level.
     */
    private void initAllRegions() {
        regiontoshow = -1;
        leveltoshow = 0;
        for (int i = 0; i < mapData.regions.length; i++) {
            ((Label) ((Group) ccsg.findActor("title" + (i + 1))).
                    findActor("text_level")).setText("Level " + (leveltoshow + levelbefore + 1));
            leveltoshow += mapData.regions[i];
        }
        leveltoshow = 0;
        for (int i = 0; i < mapData.regions.length; i++) {
            leveltoshow += mapData.regions[i];
            // Example: regions {5, 7}, levelbefore 20, unlock 23. At i = 0, 20 + 5 = 25 >= 23, so
            // regiontoshow = 1 and leveltoshow = 5.
            if (leveltoshow + levelbefore >= LevelData.instance.unlock) {
                regiontoshow = i + 1;
                break;
            } else {
                ((Label) ((Group) ccsg.findActor("title" + (i + 1))).
                        findActor("text_level")).setText("Level " + (leveltoshow + levelbefore));
            }
        }
        // If no region reaches the unlock counter, all regions are revealed and leveltoshow holds
        // the sum of all region sizes.
        if (regiontoshow == -1) {
            regiontoshow = mapData.regions.length;
        } else {
            gold = false;
        }
        // Layout actors are numbered from 1, so block1..blockN are hidden for the N revealed
        // regions.
        for (int i = 0; i < regiontoshow; i++) {
            ccsg.findActor("block" + (i + 1)).setVisible(false);
            ccsg.findActor("title" + (i + 1)).setVisible(false);
        }
    }

    /**
     * Runs after the region setup, because initLevel copies the leveltoshow computed there.
     */
    private void initAllLevels() {
        for (int i = 0; i < levelcount; i++) {
            initLevel(i);
        }
    }

    /**
     * Slot groupid uses the layout actors whose names end in groupid + 1.
     */
    private void initLevel(int groupid) {
        int levelid = levelbefore + groupid;

        Group levelinfoi = ccsg.findActor("levelinfo" + (groupid + 1));
        Actor goldi = ccsg.findActor("gold" + (groupid + 1));
        Image maptilei = ccsg.findActor("maptile" + (groupid + 1));
        Actor maplighti = ccsg.findActor("maplight" + (groupid + 1));

        levelActors[groupid] = new LevelActors();
        levelActors[groupid].menuscreenshow = this;
        levelActors[groupid].tile_pixmap = tile_pixmap;
        levelActors[groupid].leveltoshow = leveltoshow;
        levelActors[groupid].groupid = groupid;
        levelActors[groupid].levelid = levelid;
        levelActors[groupid].levelinfoi = levelinfoi;
        levelActors[groupid].goldi = goldi;
        levelActors[groupid].maptilei = maptilei;
        levelActors[groupid].maplighti = maplighti;
        // init is called only after every field above is assigned.
        levelActors[groupid].init();

    }

    /**
     * Queues a simulated result and then applies it. If unlock is 1, level 0 gets one star and the
     * next level is unlocked. Otherwise, if the last finished level (index unlock - 2) has fewer
     * than 4 stars, it gets one more star and nothing is unlocked. For example, unlock 5 with
     * stars[3] = 2 sets nlvid 3 and nlvstar 3.
     */
    public void Test(int i) {
        if (LevelData.instance.unlock == 1) {
            LevelData.instance.nunlock = LevelData.instance.unlock + 1;
            LevelData.instance.nlvid = LevelData.instance.unlock - 1;
            LevelData.instance.nlvstar = 1;
        } else {
            if (LevelData.instance.stars[LevelData.instance.unlock - 2] < 4) {
                LevelData.instance.nlvid = LevelData.instance.unlock - 2;
                LevelData.instance.nlvstar = LevelData.instance.stars[LevelData.instance.unlock - 2] + 1;
            } else {
                LevelData.instance.nunlock = LevelData.instance.unlock + 1;
                LevelData.instance.nlvid = LevelData.instance.unlock - 1;
                LevelData.instance.nlvstar = 1;
            }
        }
        updateUI();
    }

    public float updateUI() {
        // A negative nlvid means nothing is pending, so no animation is scheduled.
        if (LevelData.instance.nlvid < 0) {
            return 0;
        }
        float delay = 0;
        // A star change applies only when it is higher than the stored count. It is animated only
        // if the level lies on this page, but it is stored either way.
        if (LevelData.instance.nlvstar > LevelData.instance.stars[LevelData.instance.nlvid]) {
            final int changeid = LevelData.instance.nlvid - levelbefore;

            if (changeid < levelcount && changeid >= 0) {
                levelActors[changeid].updateStar(LevelData.instance.nlvstar);
                // Gives the star animation 0.6 s before any unlock animation starts.
                delay = 0.6f;
            }
            LevelData.instance.stars[LevelData.instance.nlvid] = Math.max(LevelData.instance.nlvstar, LevelData.instance.stars[LevelData.instance.nlvid]);
        }
        if (LevelData.instance.nunlock > LevelData.instance.unlock) {
            // nunlock - 1 is the index of the newly playable level. For example, nunlock 24 with
            // levelbefore 20 gives slot 3.
            final int changeid = LevelData.instance.nunlock - levelbefore - 1;
            if (changeid < levelcount && changeid >= 0) {
                // An actor that is already shown only needs its unlock animation. Otherwise the
                // level opens the next region: regiontoshow is advanced and leveltoshow is
                // recounted over regions 1..regiontoshow.
                if (levelActors[changeid].showed) {
                    addAction(Actions.sequence(Actions.delay(delay),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    levelActors[changeid].unlockLevel();
                                }
                            })));
                    delay += 0.9f;
                } else {
                    regiontoshow++;
                    leveltoshow = 0;
                    for (int i = 0; i < regiontoshow; i++) {
                        leveltoshow += mapData.regions[i];
                    }
                    addAction(Actions.sequence(Actions.delay(delay),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    // regiontoshow is a field, so it is read when the runnable
                                    // runs, not when the runnable is created.
                                    ccsg.findActor("block" + regiontoshow).addAction(Actions.alpha(0, 0.2f));
                                    ccsg.findActor("title" + regiontoshow).addAction(Actions.alpha(0, 0.2f));
                                    // Reveals every level in the now-revealed regions that is not
                                    // shown yet.
                                    for (int i = 0; i < leveltoshow; i++) {
                                        if (!levelActors[i].showed) {
                                            levelActors[i].toShow();
                                        }
                                    }
                                    // The burst animation depends on the maps atlas, which the
                                    // constructor loads only when performance is at least 1.
                                    if (AssetsValues.performance >= 1) {
                                        Array<TextureAtlas.AtlasRegion> array = ((TextureAtlas) (MyAssets.getManager().get("frames/maps.atlas"))).findRegions("maps");

                                        Animation animation;
                                        animation = new Animation(1 / 30f, array);

                                        final MyAnimationActor bombAnimation2 = new MyAnimationActor(animation) {
                                            @Override
                                            public void draw(Batch batch, float parentAlpha) {
                                                int srcFuncColor = batch.getBlendSrcFunc();
                                                int dstFuncColor = batch.getBlendDstFunc();
                                                // Draws with additive blending, then puts the
                                                // previous blend functions back so later actors draw
                                                // normally.
                                                batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
                                                super.draw(batch, parentAlpha);
                                                batch.setBlendFunction(srcFuncColor, dstFuncColor);
                                            }
                                        };
                                        bombAnimation2.addAction(new Action() {
                                            @Override
                                            public boolean act(float delta) {
                                                // Once the elapsed time passes the animation's
                                                // length, the actor hides and removes itself;
                                                // returning true also removes this action.
                                                if (bombAnimation2.dtime > bombAnimation2.anim.getAnimationDuration()) {
                                                    bombAnimation2.setVisible(false);
                                                    bombAnimation2.remove();
                                                    return true;
                                                }
                                                return false;
                                            }
                                        });
                                        // Centred on the revealed region's title and scaled 2x
                                        // about its centre.
                                        bombAnimation2.setPosition(ccsg.findActor("title" + regiontoshow).getX(Align.center), ccsg.findActor("title" + regiontoshow).getY(Align.center), Align.center);
                                        bombAnimation2.setVisible(true);
                                        bombAnimation2.setOrigin(Align.center);
                                        bombAnimation2.setScale(2.0f);
                                        addActor(bombAnimation2);
                                    }
                                }
                            }),
                            Actions.delay(0.3f),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    // Runs 0.3 s after the reveal, so the level unlocks after its
                                    // region opens.
                                    levelActors[changeid].unlockLevel();
                                }
                            })
                    ));
                    // Covers the 0.3 s wait plus the unlock animation.
                    delay += 1.1f;
                }
                // The unlock is committed only when the level lies on this page.
                LevelData.instance.unlock = LevelData.instance.nunlock;
            } else {
                // The new level is outside this page, so the view moves to the next page, clamped
                // to the last page. After the page change it waits 1 s and then calls
                // updateUIAgain. unlock is left unchanged here.
                int npage = PoolGame.getGame().viewpage + 1;
                if (npage >= PoolGame.getGame().assets.allpage) {
                    npage = PoolGame.getGame().assets.allpage - 1;
                }
                if (npage != PoolGame.getGame().viewpage) {
                    final int finalNpage = npage;
                    menuScreen2.stage.addAction(Actions.sequence(Actions.delay(delay), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            menuScreen2.changePage(finalNpage);
                        }
                    }), Actions.delay(1), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            menuScreen2.updateUIAgain();
                        }
                    })));
                    // The method returns -1 instead of a duration while the page change is
                    // scheduled.
                    delay = -1;
                }
            }
        }
        return delay;
    }

    @Override
    public void dispose() {
        if (lazyload) {
            if (unloaded) {
                return;
            }
            unloaded = true;

            if (AssetsValues.performance >= 1) {
                MyAssets.getManager().unload("frames/jbfankui.atlas");
                MyAssets.getManager().unload("frames/maps.atlas");
                MyAssets.getManager().unload("spine2/crown.json");
            }
        }
    }
}
