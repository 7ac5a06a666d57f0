/*
 * Level-start dialog shown from the menu. It turns the banner on and loads its layout, plus a
 * spine skeleton at performance 1 or above. When PoolBase holds a level file, it parses that file
 * into GameStateData before filling in the content. It shows the level number, ball count and
 * earned stars, and swaps each earned star image for a looping spine animation when the skeleton
 * is loaded. Play switches to GameScreen2 and close calls hide(); onclose() turns the banner off
 * and unloads what the constructor loaded. A debug switch also loads a per-level config file and
 * overrides force values.
 */
package com.lantavel.myanmar.eunus.panel;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.esotericsoftware.spine.SkeletonData;
import com.lantavel.myanmar.eunus.Config;
import com.lantavel.myanmar.eunus.PoolBase;
import com.lantavel.myanmar.eunus.PoolGame;
import com.lantavel.myanmar.eunus.PoolSetting;
import com.lantavel.myanmar.eunus.actor.BallData;
import com.lantavel.myanmar.eunus.actor.BoardData;
import com.lantavel.myanmar.eunus.data.LevelData;
import com.lantavel.myanmar.eunus.data.RawEdgeData;
import com.lantavel.myanmar.eunus.engine.GameStateData;
import com.lantavel.myanmar.eunus.screen.BlackBackUtils;
import com.lantavel.myanmar.eunus.screen.GameScreen2;
import com.lantavel.myanmar.eunus.sound.SoundPlayer;
import com.lantavel.myanmar.eunus.view.BannerView;
import com.lantavel.myanmar.eunus.view.MenuScreen1View;
import com.qs.assets.AssetsValues;
import com.qs.assets.MyAssets;
import com.qs.listener.ShadowClickListener;
import com.qs.spine.MySpineActor;
import com.qs.spine.MySpineStatus;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;

import java.io.File;

public class PlayPanel extends Panel implements Disposable {

    private final String uipath = "ccs/menu/playPanel.json";
    private final ManagerUIEditor ccs;
    private final String uipath2 = "ccs/game/bannerLayer.json";
    private final String spinepath1 = "spine/bei.json";
    boolean lazyload = true;
    boolean unloaded = false;

    public PlayPanel(boolean showforce, final MenuScreen1View menuScreen1View) {
        super(showforce);
        PoolGame.getGame().platformAll.doodleHelper.showBanner(true);
        // Stars earned on the current level, read from LevelData by the zero-based game id; any
        // value other than 0, 1 or 2 falls into the three-star branch below.
        int levelstar = LevelData.instance.stars[PoolGame.getGame().gameid];
        if (lazyload) {
            unloaded = false;
            MyAssets.getManager().load(uipath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("ccs/"));
            // The skeleton is needed only for the star animations at performance 1 or above;
            // dispose() tests the same condition, so the value must not change while this panel is
            // alive.
            if (AssetsValues.performance >= 1) {
                MyAssets.getManager().load(spinepath1, SkeletonData.class);
            }
            MyAssets.getManager().finishLoading();
        }
        ccs = MyAssets.getManager().get(uipath);
        Group outer = ccs.createGroup();
        // The level is parsed before the labels are filled, because text_info shows the ball count
        // loaded here; with no level file the count is whatever GameStateData already holds.
        if (PoolBase.getBase().levelFile != null) {
            loadLevel(PoolBase.getBase().levelFile);
        }
        maindia.addActor(outer);

        // The banner is added beside maindia, not inside it, so it does not scale or fade with the
        // content.
        Actor banner = new BannerView();
        addActor(banner);

        // back gets no listener, but being touchable it catches touches on its area, so they go no
        // further than the content and never reach the backdrop that would close the panel.
        Actor back = outer.findActor("back");
        back.setTouchable(Touchable.enabled);

        Actor button_play = outer.findActor("button_play");
        button_play.setTouchable(Touchable.enabled);
        button_play.addListener(new ShadowClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The click plays at once, but the start sound plays only when the screen switch
                // runs, which at performance 1 or above is left to the overlay actor from
                // BlackBackUtils.
                SoundPlayer.instance.playsound("sounds/Setting_Click.ogg");
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        PoolGame.getGame().setScreen(new GameScreen2());
                        SoundPlayer.instance.playsound("sounds/LevelStart_Click.ogg");
                        
                    }
                };
                if (AssetsValues.performance >= 1)
                    getStage().addActor(BlackBackUtils.blackonActor(getStage().getWidth(), getStage().getHeight(), runnable));
                else
                    runnable.run();


            }
        });


        Actor button_close = outer.findActor("button_close");
        button_close.setTouchable(Touchable.enabled);
        button_close.addListener(new ShadowClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundPlayer.instance.playsound("sounds/Setting_Click.ogg");
                hide();
            }
        });

        ((Label) outer.findActor("text_level")).setText("LEVEL " + (PoolGame.getGame().gameid + 1));
        // The level text above shows gameid + 1, so game id 0 reads "LEVEL 1". Markup is switched
        // on in the font data the label's style shares with every label using that font, so the
        // bracket tags colour only the count.
        Label label = outer.findActor("text_info");
        label.getStyle().font.getData().markupEnabled = true;
        label.setText("Billiards amount : [#2CD06B]"+GameStateData.instance.ballPositions.size+"[]");
        ((Label) outer.findActor("text_score1")).setText("110 POINTS");
        ((Label) outer.findActor("text_score2")).setText("215 POINTS");
        ((Label) outer.findActor("text_score3")).setText("305 POINTS");
        // Each earned star shows its lit image and each missing one its dim image; for example
        // levelstar 2 shows pic_star1, pic_star2 and pic_star3d.
        Actor pic_star1 = outer.findActor("pic_star1");
        Actor pic_star2 = outer.findActor("pic_star2");
        Actor pic_star3 = outer.findActor("pic_star3");
        Actor pic_star1d = outer.findActor("pic_star1d");
        Actor pic_star2d = outer.findActor("pic_star2d");
        Actor pic_star3d = outer.findActor("pic_star3d");

        if (levelstar == 0) {
            pic_star1.setVisible(false);
            pic_star2.setVisible(false);
            pic_star3.setVisible(false);
            pic_star1d.setVisible(true);
            pic_star2d.setVisible(true);
            pic_star3d.setVisible(true);
        } else if (levelstar == 1) {
            pic_star1.setVisible(true);
            pic_star2.setVisible(false);
            pic_star3.setVisible(false);
            pic_star1d.setVisible(false);
            pic_star2d.setVisible(true);
            pic_star3d.setVisible(true);
        }else if (levelstar == 2) {
            pic_star1.setVisible(true);
            pic_star2.setVisible(true);
            pic_star3.setVisible(false);
            pic_star1d.setVisible(false);
            pic_star2d.setVisible(false);
            pic_star3d.setVisible(true);
        } else {
            pic_star1.setVisible(true);
            pic_star2.setVisible(true);
            pic_star3.setVisible(true);
            pic_star1d.setVisible(false);
            pic_star2d.setVisible(false);
            pic_star3d.setVisible(false);
        }


        // Each star image still visible here, that is each earned star, is replaced: a spine actor
        // looping on track 0 goes into a new group placed at the image's centre in the same
        // parent, and the image is removed.
        if (AssetsValues.performance >= 1) {
            SkeletonData skeletonData = MyAssets.getManager().get(spinepath1, SkeletonData.class);
            // The animation names run in reverse order: pic_star1 plays "3", pic_star2 plays "2"
            // and pic_star3 plays "1".
            if (pic_star1.isVisible()) {
                MySpineStatus status = new MySpineStatus(skeletonData);
                status.animationState.setAnimation(0, "3", true);
                MySpineActor spineActor = new MySpineActor(PoolGame.getSkeletonRenderer(), status);
                Group group = new Group();
                group.addActor(spineActor);
                group.setPosition(pic_star1.getX(Align.center), pic_star1.getY(Align.center));
                group.setScale(1.0f);
                pic_star1.getParent().addActor(group);
                pic_star1.remove();

            }
            if (pic_star2.isVisible()) {
                MySpineStatus status = new MySpineStatus(skeletonData);
                status.animationState.setAnimation(0, "2", true);
                MySpineActor spineActor = new MySpineActor(PoolGame.getSkeletonRenderer(), status);
                Group group = new Group();
                group.addActor(spineActor);
                group.setPosition(pic_star2.getX(Align.center), pic_star2.getY(Align.center));
                group.setScale(1.0f);
                pic_star2.getParent().addActor(group);
                pic_star2.remove();

            }
            if (pic_star3.isVisible()) {
                MySpineStatus status = new MySpineStatus(skeletonData);
                status.animationState.setAnimation(0, "1", true);
                MySpineActor spineActor = new MySpineActor(PoolGame.getSkeletonRenderer(), status);
                Group group = new Group();
                group.addActor(spineActor);
                group.setPosition(pic_star3.getX(Align.center), pic_star3.getY(Align.center));
                group.setScale(1.0f);
                pic_star3.getParent().addActor(group);
                pic_star3.remove();

            }
        }

        // run实验
        if (PoolSetting.debug5) {
            // Debug only: picks a config file by game id, then hard-codes force and roll values
            // for some levels. The overrides come after Config.load, so they replace the values
            // the file set; game id 9, shown as LEVEL 10, loads video-05.csv and then sets
            // MAX_FORCE to 16000.
            if (PoolGame.getGame().gameid == 9) {
                Config.load(Gdx.files.internal("config/video-05.csv"));
            } else if (PoolGame.getGame().gameid == 8){
                Config.load(Gdx.files.internal("config/video-08.csv"));
            } else if (PoolGame.getGame().gameid == 11){
                Config.load(Gdx.files.internal("config/video-07.csv"));
            } else {
                Config.load(Gdx.files.internal("config.csv"));
            }
            // Game ids not listed here keep the values from the file loaded above.
            if (PoolGame.getGame().gameid == 9) {
                Config.MAX_FORCE = 16000f;
            } else if (PoolGame.getGame().gameid == 14) {
                Config.MAX_FORCE = 12000f;
            } else if (PoolGame.getGame().gameid == 19 || PoolGame.getGame().gameid == 20 || PoolGame.getGame().gameid == 21) {
                Config.MAX_FORCE = 12000f;
                Config.FORCE = 1000f;
                Config.ROLLFORCE = 50f;
            } else if (PoolGame.getGame().gameid == 22) {
                Config.ROLL_K = 0.6f;
            } else if (PoolGame.getGame().gameid == 24) {
                Config.ROLLFORCE = 50f;
            } else if (PoolGame.getGame().gameid == 25) {
                Config.ROLL_K=1f;
            } else if (PoolGame.getGame().gameid == 26) {
                Config.ROLL_K=1;
            } else if (PoolGame.getGame().gameid == 27) {
                Config.ROLL_K=1;
                Config.FORCE = 1500;
                Config.ROLLFORCE = 100f;
            } else if (PoolGame.getGame().gameid == 28) {
                Config.ROLL_K=1;
            }
        }

    }

    /**
     * Opens with the animated show().
     */
    public PlayPanel(final MenuScreen1View menuScreen1View) {
        this(false,menuScreen1View);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        disposeOnRenderThread(this);
    }

    /**
     * Unloads exactly what the constructor loaded, once, whether called from onclose() or, on the
     * render thread, for finalize().
     */
    @Override
    public synchronized void dispose() { //建议添加synchronized修饰,因为finalize程序是多线程的
        if (lazyload) {
            if (!unloaded) {
                unloaded = true;
            // Same performance test as the load in the constructor, so the skeleton is unloaded
            // only if it was loaded.
            if (AssetsValues.performance >= 1) {
                MyAssets.getManager().unload(spinepath1);
            }
                MyAssets.getManager().unload(uipath);
            }
        }
    }

    protected void onclose() {
        PoolGame.getGame().platformAll.doodleHelper.showBanner(false);
        dispose();
    }

    public void loadLevel(FileHandle levelFile) {
        // The level text is read as GBK, and CRLF and lone CR endings become LF, so files saved
        // with any line ending split into rows the same way.
        String data = levelFile.readString("GBK");
        data = data.replaceAll("\r\n", "\n");
        data = data.replaceAll("\r", "\n");
        // Each row is split on tabs into lii. String.split drops trailing empty strings, so a
        // final newline adds no row, but a blank row inside the file makes Float.parseFloat below
        // throw.
        String[] li = data.split("\n");
        String[][] lii = new String[li.length][];
        for (int i = 0; i < li.length; i++) {
            lii[i] = li[i].split("\t");
        }
        // Row 0, column 0 names the board file; an empty value selects the default board.
        String path = lii[0][0];
        if (path.equals("")) {
            GameStateData.init();
            GameStateData.instance.boardData = BoardData.defaultBoardData;
        } else {
            GameStateData.init();
            // Only the text after the last backslash is kept, e.g. "a\b\board1.txt" becomes
            // "board1.txt", and a path with no backslash is used whole; java.io.File then resolves
            // that name against the working directory.
            String[] p = path.split("\\\\");// 取最后一个反斜杠后的文件名
            path = p[p.length - 1];
            FileHandle boardFile = new FileHandle(new File(path));
            // The board file is also stored on PoolBase, and its name is what RawEdgeData is built
            // from.
            PoolBase.getBase().boardFile = boardFile;
            GameStateData.instance.boardData = new BoardData(boardFile);
            GameStateData.instance.rawEdgeData = new RawEdgeData(boardFile.name());
        }
        // Row 1 holds the white ball's x and y; every later row holds one ball's x, y and an
        // optional type.
        GameStateData.instance.whitePosition.set(Float.parseFloat(lii[1][0]), Float.parseFloat(lii[1][1]));
        for (int i = 2; i < lii.length; i++) {
            Vector2 pos = new Vector2(Float.parseFloat(lii[i][0]), Float.parseFloat(lii[i][1]));
            // Without a third column the type is random from 1 to 15 inclusive, so the same file
            // can give different types on each load.
            int numballtype = lii[i].length >= 3 ? Integer.parseInt(lii[i][2]) : MathUtils.random(1, 15);
            GameStateData.instance.ballPositions.add(new BallData(pos, numballtype));
        }
    }
}
