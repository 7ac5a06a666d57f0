/*
 * Drives one level tile on a level-select map: the tile image, an info group with number and star
 * badges, a gold overlay, a glowing light overlay and a bouncing "current level" pin. After the
 * public fields are assigned, init() reads the star and unlock data from LevelData and the game's
 * mapstatus, then puts the tile in one of four states: hidden, locked and greyed, current with a
 * bouncing pin, or completed with a cross-fade between gold and star badges. Completed and current
 * tiles that are shown get a shape-accurate touch target that opens a PlayPanel. Later,
 * updateStar, unlockLevel and toShow animate changes between these states using the same shared
 * fields.
 */
package com.lantavel.myanmar.eunus.view.actor;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.lantavel.myanmar.eunus.PoolGame;
import com.lantavel.myanmar.eunus.actor.ShapeImage;
import com.lantavel.myanmar.eunus.data.LevelData;
import com.lantavel.myanmar.eunus.panel.CreditPanel;
import com.lantavel.myanmar.eunus.panel.ExitPanel;
import com.lantavel.myanmar.eunus.panel.PlayPanel;
import com.lantavel.myanmar.eunus.panel.RatePanel;
import com.lantavel.myanmar.eunus.sound.SoundPlayer;
import com.lantavel.myanmar.eunus.view.MenuScreen1View;
import com.qs.actor.MyAnimationActor;
import com.qs.assets.AssetsValues;
import com.qs.assets.MyAssets;
import com.qs.listener.ShadowClickListener;
import com.qs.mini.MiniFileTextureData;

/**
 * One instance per level tile; every public field must be set before init() is called, because
 * init() reads all of them right away.
 */
public class LevelActors {
    /**
     * Holds the named children found by name throughout: level_number, level_number_win, back_old,
     * back_win, shadow_now, status_stars and status_star1 to status_star4.
     */
    public Group levelinfoi;
    /**
     * Can be swapped for a ShapeImage by initShapeListener, so any reference taken before init()
     * may no longer point to the actor on stage.
     */
    public Image maptilei;
    /**
     * Zero-based index into LevelData arrays; the labels show levelid + 1.
     */
    public int levelid;
    private Group group_now_pin;
    private Actor back_now;
    private Label level_number2;

    /**
     * The tile is shown only while groupid is below this value.
     */
    public int leveltoshow;
    public MenuScreen1View menuscreenshow;

    public int groupid;
    /**
     * True when the level is inside both the unlock count and the level path list.
     */
    public boolean unlocked;
    public boolean showed;
    /**
     * True only for the newest unlocked level, which shows the pin and the pulsing light.
     */
    public boolean unlocking;

    public Actor goldi;
    public Actor maplighti;

    /**
     * Pixmap cache keyed by texture file path, so tiles that share one texture page decode it
     * once.
     */
    public ArrayMap<String,Pixmap> tile_pixmap;

    /**
     * Local copy of the game's map status: 0 makes the gold overlay opaque, any other value makes
     * the info group opaque. It is refreshed every frame by the swap action.
     */
    int mapstatus;
    /**
     * Starts at -1 so the first press and the first release both run their pin animation; it then
     * holds 1 while pressed and 0 after release.
     */
    int pinstatus = -1;
    int levelstar;
    public void init() {
        // Snapshot used for the first opacity choice; the action installed in initSwapAction keeps
        // it updated later.
        mapstatus = PoolGame.getGame().mapstatus;
        group_now_pin = levelinfoi.findActor("group_now_pin");
        // The pin children are cached now, because once the pin is moved to the overlay below,
        // levelinfoi.findActor can no longer find them.
        back_now = group_now_pin.findActor("back_now");
        level_number2 = group_now_pin.findActor("level_number2");

        // Move the pin into an untouchable overlay group above the map
        Group levelinfoi2 = new Group();
        levelinfoi2.setTouchable(Touchable.disabled);
        levelinfoi2.setSize(levelinfoi.getWidth(), levelinfoi.getHeight());
        levelinfoi2.setPosition(levelinfoi.getX(), levelinfoi.getY());
        // The overlay copies levelinfoi's local position but is added two levels up, so it lines
        // up only while the middle parent sits at its parent's origin. It is added after the
        // existing children, so it draws above the map tiles.
        levelinfoi.getParent().getParent().addActor(levelinfoi2);
        // addActor takes group_now_pin out of levelinfoi, so from here on the pin is only
        // reachable through the cached field.
        levelinfoi2.addActor(group_now_pin);


        // Star count for this level, from 0 up to 4; the badge choice below relies on this range.
        levelstar = LevelData.instance.stars[levelid];

        if (levelid == 10) {
            System.out.println("a");
        }
        Label level_number_win = levelinfoi.findActor("level_number_win");
        level_number_win.setText(levelid + 1);

        // The font shrinks as digits are added: level 100 shows at 0.55, levels 10 to 99 at 0.675,
        // and single digits keep the default scale.
        if (levelid + 1 >= 100) {
            level_number_win.setFontScale(0.55f);
        } else if (levelid + 1 >= 10) {
            level_number_win.setFontScale(0.675f);
        }

        Label level_number = levelinfoi.findActor("level_number");
        level_number.setText(levelid + 1);
        if (levelid + 1 >= 100) {
            level_number.setFontScale(0.65f);
        }
        level_number2.setText(levelid + 1);

        if (levelid + 1 >= 100) {
            level_number2.setFontScale(0.85f);
        }


        // Lays the pin label out now so its text size is ready before the pin is first shown.
        level_number2.layout();

        // Example: with unlock = 5 and enough level paths, levels 0 to 4 are unlocked and level 4
        // is the one unlocking.
        showed = groupid < leveltoshow;
        unlocked = levelid < LevelData.instance.levelpath.size && levelid < LevelData.instance.unlock;
        unlocking = levelid == LevelData.instance.unlock - 1;

        // Must run after showed and unlocked are set, because it reads them. It may also replace
        // maptilei, so the visibility calls below act on the new ShapeImage.
        initListener();

        // Every badge and label is hidden first, and then exactly one state below turns its own
        // pieces back on.
        levelinfoi.findActor("status_star1").setVisible(false);
        levelinfoi.findActor("status_star2").setVisible(false);
        levelinfoi.findActor("status_star3").setVisible(false);
        levelinfoi.findActor("status_star4").setVisible(false);
        // Origin 1 is Align.center, so the stars scale around their middle.
        levelinfoi.findActor("status_star1").setOrigin(1);
        levelinfoi.findActor("status_star2").setOrigin(1);
        levelinfoi.findActor("status_star3").setOrigin(1);
        levelinfoi.findActor("back_win").setVisible(false);
        levelinfoi.findActor("level_number_win").setVisible(false);
        levelinfoi.findActor("back_old").setVisible(false);
        levelinfoi.findActor("level_number").setVisible(false);
        levelinfoi.findActor("shadow_now").setVisible(false);

        back_now.setVisible(false);
        level_number2.setVisible(false);

        // The info group ignores touches so that taps fall through to the tile underneath.
        levelinfoi.setTouchable(Touchable.disabled);
        maptilei.setVisible(false);
        levelinfoi.setVisible(false);
        goldi.setVisible(false);

        if (showed) {
            maptilei.setVisible(true);
            levelinfoi.setVisible(true);
            if (this.unlocked) {
                if (!this.unlocking) {
                    initSwapAction();
                } else {
                    levelinfoi.findActor("shadow_now").setVisible(true);
                    back_now.setVisible(true);
                    level_number2.setVisible(true);


                    group_now_pin.setOrigin(Align.bottom);
                    levelinfoi.findActor("shadow_now").setOrigin(1);

                    addPinAction();

                }

            } else {
                levelinfoi.findActor("back_old").setVisible(true);
                levelinfoi.findActor("level_number").setVisible(true);


                // Locked tiles are tinted to 60% grey and keep the plain number badge.
                maptilei.setColor(0.6f, 0.6f, 0.6f, 1.f);
            }
        }

        // The light pulses between alpha 0.5 and 1, taking 4 seconds each way, which gives an
        // 8-second loop.
        if (this.unlocking) {
            maplighti.setVisible(true);
            maplighti.addAction(forever(sequence(alpha(0.5f, 4, Interpolation.sine), alpha(1, 4, Interpolation.sine))));
        } else {
            maplighti.setVisible(false);
        }
    }

    /**
     * Picks the badge for the highest star threshold reached. For example, levelstar 3 shows
     * status_star3 with back_win and the win number, while 0 falls back to back_old and the plain
     * number. It then installs the cross-fade watcher.
     */
    private void initSwapAction() {
        goldi.setVisible(true);
        levelinfoi.setVisible(true);

        if (levelstar >= 4) {
            levelinfoi.findActor("status_star4").setVisible(true);
            levelinfoi.findActor("back_win").setVisible(true);
            levelinfoi.findActor("level_number_win").setVisible(true);

        } else if (levelstar >= 3) {
            levelinfoi.findActor("status_star3").setVisible(true);
            levelinfoi.findActor("back_win").setVisible(true);
            levelinfoi.findActor("level_number_win").setVisible(true);

        } else if (levelstar >= 2) {
            levelinfoi.findActor("status_star2").setVisible(true);
            levelinfoi.findActor("back_win").setVisible(true);
            levelinfoi.findActor("level_number_win").setVisible(true);

        } else if (levelstar >= 1) {
            levelinfoi.findActor("status_star1").setVisible(true);
            levelinfoi.findActor("back_win").setVisible(true);
            levelinfoi.findActor("level_number_win").setVisible(true);

        } else {
            levelinfoi.findActor("back_old").setVisible(true);
            levelinfoi.findActor("level_number").setVisible(true);

        }


        // Both layers start transparent, and then only the one matching the current mapstatus is
        // made opaque, so no fade plays on the first frame.
        goldi.setColor(1, 1, 1, 0);
        levelinfoi.setColor(1, 1, 1, 0);
        if (mapstatus == 0) {
            goldi.setColor(1, 1, 1, 1);
        } else {
            levelinfoi.setColor(1, 1, 1, 1);
        }
        // Clearing the tile's actions first means only one watcher ever runs, even if this method
        // is called again from updateStar.
        maptilei.clearActions();

        // Cross-fades between the gold view and the level info whenever the map status changes
        maptilei.addAction(new Action() {
            // Starts equal to the snapshot, so the watcher fades only on a later change.
            int showstatus = mapstatus;


            @Override
            public boolean act(float delta) {
                mapstatus = PoolGame.getGame().mapstatus;
                if (mapstatus != showstatus) {
                    showstatus = mapstatus;
                    if (mapstatus == 0) {
                        goldi.clearActions();
                        goldi.addAction(alpha(1, 0.5f));
                        levelinfoi.clearActions();
                        levelinfoi.addAction(alpha(0, 0.5f));
                    } else {
                        goldi.clearActions();
                        goldi.addAction(alpha(0, 0.5f));
                        levelinfoi.clearActions();
                        levelinfoi.addAction(alpha(1, 0.5f));
                    }
                }
                // Returning false keeps the watcher attached for as long as the tile has it.
                return false;
            }
        });
    }

    /**
     * The pin rises 10 units over 0.667 s and falls back over 0.667 s, a 1.334 s loop. Over the
     * same timing the shadow shrinks to 0.744 and grows back, so it looks smaller while the pin is
     * high.
     */
    private void addPinAction() {
        Actor shadowi = levelinfoi.findActor("shadow_now");
        group_now_pin.clearActions();
        shadowi.clearActions();
        group_now_pin.addAction(forever(sequence(moveBy(0, 10, 0.667f, Interpolation.sineOut),
                moveBy(0, -10, 0.667f, Interpolation.linear))));
        shadowi.addAction(forever(sequence(scaleTo(0.744f, 0.744f, 0.667f, Interpolation.sineOut),
                scaleTo(1f, 1f, 0.667f, Interpolation.linear))));
    }

    /**
     * Hidden tiles are left unchanged. Shown locked tiles stop taking touches, and shown unlocked
     * tiles get the shape listener.
     */
    private void initListener() {
        if (!this.showed) return;
        if (this.unlocked) {
            initShapeListener();
        } else {
            this.maptilei.setTouchable(Touchable.disabled);
        }
    }

    // Replaces the map tile with a ShapeImage so touches follow the tile's pixel shape
    private void initShapeListener() {
        // Guard so that calling this again, for example from unlockLevel after init, does not wrap
        // the tile twice.
        if (this.maptilei instanceof ShapeImage) return;

        // Assumes the tile is drawn from a TextureRegionDrawable; any other drawable makes this
        // cast throw.
        TextureRegionDrawable drawable = (TextureRegionDrawable)maptilei.getDrawable();
        TextureRegion region = drawable.getRegion();

        // The pixmap covers the whole texture file, not just the region, and ShapeImage is given
        // both.
        TextureData data = region.getTexture().getTextureData();

        ShapeImage maptileis;
        if(data instanceof FileTextureData){
            FileTextureData fd = (FileTextureData)data;
            String key = fd.getFileHandle().path();

            Pixmap pixmap = tile_pixmap.get(key);
            if(pixmap==null){
                // prepare() then consumePixmap() loads the image data from the file; the result is
                // cached so later tiles on the same page skip this step.
                fd.prepare();
                pixmap = fd.consumePixmap();
                tile_pixmap.put(key, pixmap);
            }

            maptileis = new ShapeImage(region, pixmap);
        }else if(data instanceof MiniFileTextureData) {
            MiniFileTextureData fd = (MiniFileTextureData) data;
            String key = fd.getFileHandle().path();

            Pixmap pixmap = tile_pixmap.get(key);
            if(pixmap==null){
                fd.prepare();
                pixmap = fd.consumePixmap();
                tile_pixmap.put(key, pixmap);
            }

            maptileis = new ShapeImage(region, pixmap);
        }else{
            // Texture data of any other kind cannot give a pixmap here, so the tile is not
            // created.
            throw new GdxRuntimeException("FFF");
        }

        // Name, size, position and scale are copied so the new tile sits exactly where the old one
        // did.
        maptileis.setName(maptilei.getName());
        maptileis.setSize(maptilei.getWidth(), maptilei.getHeight());
        maptileis.setPosition(maptilei.getX(), maptilei.getY());
        maptileis.setScale(maptilei.getScaleX(), maptilei.getScaleY());

        maptileis.setTouchable(Touchable.enabled);

        maptileis.addListener(new ShadowClickListener() {

            @Override
            protected void downAction(InputEvent event) {
                // For the current level, a press squashes the pin to 1.10 by 0.8 and snaps it to
                // (-7, 17) over 0.2 s. The pinstatus check stops repeated down events from
                // restarting this.
                if (unlocking) {
                    if (pinstatus != 1) {
                        pinstatus = 1;
                        levelinfoi.clearActions();
                        group_now_pin.clearActions();
                        levelinfoi.findActor("shadow_now").clearActions();
                        group_now_pin.addAction(moveTo(-7, 17, 0.2f, Interpolation.sine));
                        levelinfoi.findActor("shadow_now").addAction(scaleTo(1f, 1f, 0.2f, Interpolation.sine));
                        group_now_pin.addAction(scaleTo(1.10f, 0.8f, 0.2f, Interpolation.sine));
                    }
                    // The tile darkens to 60% while pressed, just as it looks when locked.
                    maptilei.setColor(0.6f, 0.6f, 0.6f, 1);
                } else if(mapstatus==0){
                    goldi.setColor(Color.GRAY);
                }else {
                    maptilei.setColor(0.6f, 0.6f, 0.6f, 1);
                }
            }

            @Override
            protected void upAction(InputEvent event) {
                if (unlocking) {
                    // On release the pin scales back to 1 over 0.2 s and then restarts the bounce,
                    // which continues from the spot the press snapped it to.
                    if (pinstatus != 0) {
                        pinstatus = 0;
                        levelinfoi.clearActions();
                        group_now_pin.clearActions();
                        levelinfoi.findActor("shadow_now").clearActions();
                        group_now_pin.addAction(sequence(scaleTo(1f, 1f, 0.2f, Interpolation.sine), run(new Runnable() {
                            @Override
                            public void run() {
                                addPinAction();
                            }
                        })));
                    }
                    maptilei.setColor(1, 1, 1, 1);
                }else if(mapstatus==0){
                    goldi.setColor(Color.WHITE);
                } else {
                    maptilei.setColor(1, 1, 1, 1);
                }
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Only the first pointer opens a level, so a second finger on a tile does nothing.
                if (event.getPointer() != 0) return;

                // Ignore clicks while a panel is open on the stage
                Array<Actor> actors = maptilei.getStage().getRoot().getChildren();
                // Scans from the top-most child downward; one open panel of any of these four
                // types is enough to cancel the click.
                for (int i = actors.size - 1; i >= 0; i--) {
                    if (actors.get(i) instanceof ExitPanel) return;
                    if (actors.get(i) instanceof PlayPanel) return;
                    if (actors.get(i) instanceof RatePanel) return;
                    if (actors.get(i) instanceof CreditPanel) return;
                }

                // The game's level id and level file must be set before the PlayPanel is built.
                // The file path is Levels/ followed by this level's entry in levelpath.
                PoolGame.getGame().gameid = levelid;
                PoolGame.getGame().levelFile =  Gdx.files.internal("Levels/"+LevelData.instance.levelpath.get(levelid));

                menuscreenshow.getStage().addActor(new PlayPanel(menuscreenshow));
                SoundPlayer.instance.playsound("sounds/LevelSelect_Click.ogg");


            }
        });

        // Inserting directly after the old tile keeps the same drawing order among its siblings
        // before the old tile is removed.
        maptilei.getParent().addActorAfter(maptilei, maptileis);
        maptileis.setName(maptilei.getName());

        maptilei.getParent().removeActor(maptilei);
        // From here on every method, including the listener's own handlers, acts on the
        // ShapeImage.
        maptilei = maptileis;
    }

    /**
     * Takes the new star count and returns at once unless it is higher than the stored count. A
     * first completion retires the pin and the light. The info view then shrinks and regrows the
     * stars, and the gold view either fades gold in or redraws the badges.
     */
    public void updateStar(final int nlvstar) {
        System.out.println(nlvstar);

        if (nlvstar <= levelstar) return;

        // Sound effects and the glow animation play only when AssetsValues.performance is at least
        // 1.
        if (AssetsValues.performance >= 1) {
            SoundPlayer.instance.playsound("sounds2/Level_Update.ogg");
        }


        // First completion: the pin swells to 1.11 over 0.2667 s, shrinks to nothing over 0.2 s
        // and hides, the shadow follows, the tile returns from grey to white, and the light fades
        // out.
        if (levelstar == 0) {
            group_now_pin.clearActions();
            levelinfoi.findActor("shadow_now").clearActions();
            group_now_pin.addAction(moveTo(-7, 17, 0.1f, Interpolation.sine));
            group_now_pin.addAction(sequence(
                    scaleTo(1.11f, 1.11f, 0.2667f, Interpolation.sineOut),
                    scaleTo(0, 0, 0.2f, Interpolation.linear),
                    visible(false)
            ));
            levelinfoi.findActor("shadow_now").addAction(sequence(
                    scaleTo(0.844f, 0.844f, 0.2667f, Interpolation.sineOut),
                    scaleTo(0, 0, 0.2f, Interpolation.linear),
                    visible(false)
            ));
            maptilei.addAction(sequence(color(new Color(1, 1, 1, 1), 0.4667f, Interpolation.linear)));
            maplighti.clearActions();
            maplighti.addAction(sequence(
                    alpha(0, 0.4667f, Interpolation.linear),
                    visible(false)
            ));

            // Cleared so that later presses grey the tile or gold overlay instead of animating the
            // now hidden pin.
            unlocking = false;
        } else if (mapstatus == 1) {
            levelinfoi.findActor("status_stars").setVisible(true);
            levelinfoi.findActor("status_star1").setVisible(false);
            levelinfoi.findActor("status_star2").setVisible(false);
            levelinfoi.findActor("status_star3").setVisible(false);
            // levelstar is at least 1 on this path, so the name is always one of status_star1 to
            // status_star4.
            levelinfoi.findActor("status_star" + levelstar).setVisible(true);

            levelinfoi.findActor("status_stars").setOrigin(1);
            levelinfoi.findActor("status_stars").addAction(sequence(scaleTo(0, 0, 0.4f, Interpolation.swingIn)));
        }

        // levelstar is updated at once. After a 0.533 s delay, which is longer than the 0.4 s
        // shrink, the runnable swaps in the new badge at scale 0, and a 0.4 s swingOut scales it
        // back up.
        if (mapstatus == 1) {
            levelstar = nlvstar;
            levelinfoi.findActor("status_stars").addAction(sequence(delay(0.533f), run(new Runnable() {
                @Override
                public void run() {
                    levelinfoi.findActor("status_stars").setVisible(true);
                    levelinfoi.findActor("status_star1").setVisible(false);
                    levelinfoi.findActor("status_star2").setVisible(false);
                    levelinfoi.findActor("status_star3").setVisible(false);
                    levelinfoi.findActor("status_star4").setVisible(false);
                    levelinfoi.findActor("back_win").setVisible(true);
                    levelinfoi.findActor("level_number_win").setVisible(true);
                    levelinfoi.findActor("status_star" + nlvstar).setVisible(true);
                    levelinfoi.findActor("status_stars").setColor(0, 0, 0, 1);
                    levelinfoi.findActor("status_stars").setScale(0);
                    levelinfoi.findActor("status_stars").setOrigin(1);

                    SoundPlayer.instance.playsound("sounds/Life_Gain.ogg");

                    if (AssetsValues.performance >= 1) {
                        // The atlas must already be loaded in the asset manager; getting an asset
                        // that is not loaded throws.
                        Array<AtlasRegion> textures = ((TextureAtlas) MyAssets.getManager().get("frames/jbfankui.atlas")).findRegions("jbfankui");

                        // Plays the atlas frames at 30 frames per second.
                        Animation anim = new Animation(1.0f / 30, textures);
                        final MyAnimationActor bombAnimation = new MyAnimationActor(anim) {
                            @Override
                            public void draw(Batch batch, float parentAlpha) {
                                // The current blend functions are saved so they can be restored
                                // after the additive draw, leaving the actors drawn later
                                // unaffected.
                                int sfunc = batch.getBlendSrcFunc();
                                int dfunc = batch.getBlendDstFunc();

                                // Additive blending for the glow effect
                                batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);

                                super.draw(batch, parentAlpha);

                                batch.setBlendFunction(sfunc, dfunc);
                            }
                        };
                        bombAnimation.addAction(new Action() {

                            @Override
                            public boolean act(float delta) {
                                // Once the animation time passes the animation's full length, the
                                // glow hides and removes itself, and returning true drops this
                                // action.
                                if (bombAnimation.dtime > bombAnimation.anim.getAnimationDuration()) {
                                    bombAnimation.setVisible(false);
                                    bombAnimation.remove();
                                    return true;
                                }
                                return false;
                            }
                        });

                        // Centred at (17.5, 17.5) inside the info group and drawn at double scale.
                        bombAnimation.setPosition(17.5f, 17.5f, Align.center);

                        bombAnimation.setVisible(true);
                        bombAnimation.setOrigin(Align.center);
                        bombAnimation.setScale(2f);
                        // Inserted just before status_stars, so the glow draws underneath the
                        // stars.
                        levelinfoi.addActorBefore(levelinfoi.findActor("status_stars"), bombAnimation);
                    }

                }


            }), scaleTo(1, 1, 0.4f, Interpolation.swingOut)));
        } else {
            // Gold view: goldi is made visible for both cases below.
            goldi.setVisible(true);
            // First completion in the gold view: gold fades in over 0.2 s after a 0.266 s delay,
            // and only then does the new star count take effect and initSwapAction build the
            // badges and the cross-fade watcher.
            if (levelstar == 0) {
                goldi.setColor(1, 1, 1, 0);
                goldi.addAction(sequence(delay(0.266f), alpha(1, 0.2f, Interpolation.linear), run(new Runnable() {
                    @Override
                    public void run() {
                        levelstar = nlvstar;
                        initSwapAction();
                    }
                })));
            } else {
                // Already starred in the gold view: the badges are rebuilt at once using the same
                // thresholds as initSwapAction, without installing a new watcher.
                levelstar = nlvstar;

                levelinfoi.findActor("status_star4").setVisible(false);
                levelinfoi.findActor("back_win").setVisible(false);
                levelinfoi.findActor("level_number_win").setVisible(false);
                levelinfoi.findActor("status_star3").setVisible(false);
                levelinfoi.findActor("status_star2").setVisible(false);
                levelinfoi.findActor("status_star1").setVisible(false);
                levelinfoi.findActor("back_old").setVisible(false);
                levelinfoi.findActor("level_number").setVisible(false);

                goldi.setVisible(true);
                levelinfoi.setVisible(true);


                if (levelstar >= 4) {
                    levelinfoi.findActor("status_star4").setVisible(true);
                    levelinfoi.findActor("back_win").setVisible(true);
                    levelinfoi.findActor("level_number_win").setVisible(true);

                } else if (levelstar >= 3) {
                    levelinfoi.findActor("status_star3").setVisible(true);
                    levelinfoi.findActor("back_win").setVisible(true);
                    levelinfoi.findActor("level_number_win").setVisible(true);

                } else if (levelstar >= 2) {
                    levelinfoi.findActor("status_star2").setVisible(true);
                    levelinfoi.findActor("back_win").setVisible(true);
                    levelinfoi.findActor("level_number_win").setVisible(true);

                } else if (levelstar >= 1) {
                    levelinfoi.findActor("status_star1").setVisible(true);
                    levelinfoi.findActor("back_win").setVisible(true);
                    levelinfoi.findActor("level_number_win").setVisible(true);

                } else {
                    levelinfoi.findActor("back_old").setVisible(true);
                    levelinfoi.findActor("level_number").setVisible(true);

                }

                // As in initSwapAction, only the layer that matches mapstatus stays opaque.
                goldi.setColor(1, 1, 1, 0);
                levelinfoi.setColor(1, 1, 1, 0);
                if (mapstatus == 0) {
                    goldi.setColor(1, 1, 1, 1);
                } else {
                    levelinfoi.setColor(1, 1, 1, 1);
                }
            }
        }
    }

    /**
     * Makes this the current level. It attaches the touch listener, fades out the locked number,
     * restores the tile colour, and pops the pin in from nothing after 0.4 s: up to 1.11 over 0.2
     * s, back to 1 over 0.2667 s, and then the endless bounce. The light fades in and starts the
     * same pulse as init.
     */
    public void unlockLevel() {
        unlocked = true;
        unlocking = true;
        // initListener does nothing unless showed is already true, so a tile unlocked while hidden
        // gets no shape listener here.
        this.initListener();

        if (AssetsValues.performance >= 1) {
            SoundPlayer.instance.playsound("sounds2/Level_Unlock.ogg");
        }

        levelinfoi.findActor("level_number").addAction(sequence(alpha(0, 0.4f)));
        levelinfoi.findActor("back_old").addAction(sequence(alpha(0, 0.4f)));

        maptilei.addAction(sequence(color(new Color(1, 1, 1, 1), 0.4f, Interpolation.linear)));
        group_now_pin.setVisible(true);
        back_now.setVisible(true);
        level_number2.setVisible(true);

        levelinfoi.findActor("shadow_now").setVisible(true);

        group_now_pin.setOrigin(Align.bottom);
        levelinfoi.findActor("shadow_now").setOrigin(1);
        // The pin and shadow start at scale 0 so the delayed pop-in grows them from nothing.
        group_now_pin.setScale(0);
        levelinfoi.findActor("shadow_now").setScale(0);
        group_now_pin.addAction(sequence(delay(0.4f),
                scaleTo(1.11f, 1.11f, 0.2f, Interpolation.linear),
                scaleTo(1, 1, 0.2667f, Interpolation.sineIn),
                run(new Runnable() {
                    @Override
                    public void run() {
                        addPinAction();
                    }
                })));
        levelinfoi.findActor("shadow_now").addAction(sequence(delay(0.4f),
                scaleTo(0.844f, 0.844f, 0.2f, Interpolation.linear),
                scaleTo(1, 1, 0.2667f, Interpolation.sineIn)));

        maptilei.addAction(sequence(color(new Color(1, 1, 1, 1), 0.4667f, Interpolation.linear)));
        maplighti.clearActions();
        maplighti.setVisible(true);
        maplighti.setColor(1, 1, 1, 0);
        // The light first fades in over 0.4667 s and then repeats the 8-second pulse without end.
        maplighti.addAction(sequence(
                alpha(1, 0.4667f, Interpolation.linear),
                forever(
                        sequence(
                                alpha(0.5f, 4, Interpolation.sine), alpha(1, 4, Interpolation.sine)
                        ))
        ));
    }

    /**
     * Reveals a hidden tile in the locked look: the plain number badge, with the tile kept at 60%
     * grey. Both the tile and the info group fade from transparent to opaque over 0.2 s. Touch
     * settings are not changed.
     */
    public void toShow() {
        this.showed = true;
        this.maptilei.setVisible(true);
        this.levelinfoi.setVisible(true);

        levelinfoi.findActor("back_old").setVisible(true);
        levelinfoi.findActor("level_number").setVisible(true);

        maptilei.setColor(.6f, .6f, .6f, 0);
        levelinfoi.setColor(1, 1, 1, 0);

        maptilei.addAction(alpha(1, .2f));
        levelinfoi.addAction(alpha(1, .2f));
    }


}
