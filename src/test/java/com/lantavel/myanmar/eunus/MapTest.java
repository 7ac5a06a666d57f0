package com.lantavel.myanmar.eunus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.lantavel.myanmar.eunus.data.LevelData;
import com.lantavel.myanmar.eunus.panel.ExitPanel;
import com.lantavel.myanmar.eunus.panel.PlayPanel;
import com.lantavel.myanmar.eunus.screen.LoadingScreen;
import com.lantavel.myanmar.eunus.screen.MenuScreen2;
import com.lantavel.myanmar.eunus.view.PlaneView;
import com.lantavel.myanmar.eunus.view.actor.ShipActor;
import com.qs.assets.MyAssets;
import com.qs.ui.ManagerUIEditor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import device.Host;

/** The level map (MenuScreen2): start, paging, the view toggle and opening a level. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class MapTest {

    private static final String BGM = "sounds/2D Pool BGM30s.ogg";
    /** Frames for a page turn: MenuUpView's cover fades in and out over 0.87 s, taking touches. */
    private static final int PAGE_TURN = 90;

    @Test
    public void startLoadsThenOpensTheSavedPageWithLoopingMusic() {
        // Level 30 is being played (page 1), but page 0 was the one looked at last.
        level().putInt("unlock", 30).putInt("viewpage", 0).commit();
        Host host = Host.launch();
        Stage loading = ReflectionHelpers.getField(host.currentScreen(), "stage");

        List<Integer> seen = new ArrayList<>();
        for (int i = 0; i < 900 && host.currentScreen() instanceof LoadingScreen; i++) {
            seen.add(Integer.parseInt(host.text("text_progress").replace("%", "")));
            host.frames(1);
        }
        assertTrue("loading never ended: " + host.screen(), host.currentScreen() instanceof MenuScreen2);
        assertEquals("one fade leads to the map", 1, Launch.fades(loading));
        for (int i = 1; i < seen.size(); i++) {
            assertTrue("progress went back: " + seen, seen.get(i) >= seen.get(i - 1));
        }
        assertTrue("progress did not rise: " + seen,
                seen.get(seen.size() - 1) > seen.get(0) && seen.get(seen.size() - 1) >= 90);

        host.frames(60);
        assertEquals(0, PoolGame.getGame().viewpage);
        assertEquals("1", firstLevelNumber(host));
        Music music = MyAssets.getManager().get(BGM, Music.class);
        assertTrue(music.isLooping());
        assertTrue(music.isPlaying());
    }

    @Test
    public void prevAndNextPageTheMapUpToOneLockedPageAndThePageIsKept() {
        // Level 30 is being played: pages 0 and 1 are open, page 2 is the first locked one.
        level().putInt("unlock", 30).putInt("viewpage", 1).commit();
        Host host = Launch.toMap();
        assertEquals("25", firstLevelNumber(host));

        turn(host, "prev");
        assertEquals(0, PoolGame.getGame().viewpage);
        assertEquals("1", firstLevelNumber(host));
        assertEquals(0, saved("viewpage"));
        assertFalse("prev on the first page", host.findAny("prev").isVisible());

        turn(host, "next");
        assertEquals(1, PoolGame.getGame().viewpage);
        assertEquals("25", firstLevelNumber(host));

        // Page 2 is still locked, but it can be looked at: its tiles are hidden under the lock.
        turn(host, "next");
        assertEquals(2, PoolGame.getGame().viewpage);
        assertEquals("49", firstLevelNumber(host));
        assertTrue(host.find("unlockTitle").isVisible());
        assertFalse(host.findAny("map_titles").isVisible());
        assertFalse(host.findAny("maptile1").isVisible());
        // ... and no further: next is gone, and a tap where it was does nothing.
        Actor next = host.findAny("next");
        assertFalse("next beyond the first locked page", next.isVisible());
        tapStage(host, next.localToStageCoordinates(new Vector2(next.getWidth() / 2, next.getHeight() / 2)));
        host.frames(PAGE_TURN);
        assertEquals(2, PoolGame.getGame().viewpage);
        assertEquals(2, saved("viewpage"));

        // The game is closed and started again: it comes back on the page left.
        host.destroy();
        host = Launch.toMap();
        assertEquals(2, PoolGame.getGame().viewpage);
        assertEquals("49", firstLevelNumber(host));
    }

    @Test
    public void toggleSwitchesWonLevelsBetweenGoldAndStars() {
        level().putInt("unlock", 2).putInt("star_0", 3).commit();
        Host host = Launch.toMap();
        Actor gold = host.find("gold1");
        Actor info = host.find("levelinfo1");
        assertEquals(0, PoolGame.getGame().mapstatus);
        assertEquals(1, gold.getColor().a, 0);
        assertEquals(0, info.getColor().a, 0);

        tapToggle(host);
        host.frames(60);
        assertEquals(1, PoolGame.getGame().mapstatus);
        assertEquals(0, gold.getColor().a, 0);
        assertEquals(1, info.getColor().a, 0);
        assertTrue(((Group) info).findActor("status_star3").isVisible());

        tapToggle(host);
        host.frames(60);
        assertEquals(0, PoolGame.getGame().mapstatus);
        assertEquals(1, gold.getColor().a, 0);
    }

    @Test
    public void anOpenLevelOpensItsPanelAndEachWayClosesIt() {
        // Level 1 won with 2 stars, level 2 won with 1, level 3 is the current one, 4 on are locked.
        level().putInt("unlock", 3).putInt("star_0", 2).putInt("star_1", 1).commit();
        Host host = Launch.toMap();

        host.tap("maptile1");
        host.frames(40);
        assertEquals(1, playPanels(host));
        assertEquals("LEVEL 1", host.text("text_level"));
        assertTrue(host.text("text_info"), host.text("text_info").contains("]" + balls(0) + "[]"));
        assertFalse(host.findAny("pic_star1d").isVisible());
        assertFalse(host.findAny("pic_star2d").isVisible());
        assertTrue(host.find("pic_star3d").isVisible());
        host.tap("button_close");
        host.frames(40);
        assertEquals(0, playPanels(host));

        host.tap("maptile3");
        host.frames(40);
        assertEquals("LEVEL 3", host.text("text_level"));
        assertTrue(host.find("pic_star1d").isVisible() && host.find("pic_star3d").isVisible());
        host.tap(60, Host.HEIGHT / 2f); // on the dimmed map, left of the panel
        host.frames(40);
        assertEquals(0, playPanels(host));

        host.tap("maptile2");
        host.frames(40);
        assertEquals("LEVEL 2", host.text("text_level"));
        host.back();
        host.frames(40);
        assertEquals(0, playPanels(host));
        assertTrue(host.currentScreen() instanceof MenuScreen2);
        for (Actor a : host.stage().getRoot().getChildren()) {
            assertFalse("BACK closed the panel and also opened the exit panel", a instanceof ExitPanel);
        }

        host.tap("maptile4");
        host.frames(40);
        assertEquals(0, playPanels(host));
        assertEquals(1, PoolGame.getGame().gameid);
    }

    @Test
    public void theAustriaPageSendsShipsAlongItsRoutes() {
        level().commit();
        Host.launch();
        int austria = 0;
        while (!PoolGame.getGame().assets.mapData[austria].title.equals("AUSTRIA")) {
            austria++;
        }
        MathUtils.random.setSeed(1);
        PlaneView view = new PlaneView(austria);
        boolean ship = false;
        for (int i = 0; i < 900 && !ship; i++) { // 30 s, a plane or a ship every 3 s
            view.act(1 / 30f);
            for (Actor a : ((Group) view.getChildren().first()).getChildren()) {
                ship |= a instanceof ShipActor;
            }
        }
        assertTrue(ship);
    }

    // ---------------------------------------------------------------- helpers

    /** The saved level progress, with the tutorial marked done so the start goes to the map. */
    private static SharedPreferences.Editor level() {
        return store().edit().putInt("tuto", 1);
    }

    private static SharedPreferences store() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("PGlevel", Context.MODE_PRIVATE);
    }

    private static int saved(String key) {
        return store().getInt(key, -1);
    }

    private static void turn(Host host, String button) {
        host.tap(button);
        host.frames(PAGE_TURN);
    }

    /** The number on the page's first level, which tells the page apart. */
    private static String firstLevelNumber(Host host) {
        Group info = (Group) host.findAny("levelinfo1");
        assertNotNull(host.screen(), info);
        return ((Label) info.findActor("level_number_win")).getText().toString();
    }

    private static int playPanels(Host host) {
        int n = 0;
        for (Actor a : host.stage().getRoot().getChildren()) {
            if (a instanceof PlayPanel) {
                n++;
            }
        }
        return n;
    }

    /** Balls in level i's file: the lines after the board and the cue ball. */
    private static int balls(int i) {
        String text = Gdx.files.internal("Levels/" + LevelData.instance.levelpath.get(i)).readString();
        return text.trim().split("\\r?\\n").length - 2;
    }

    /**
     * The view toggle. With spine (performance 1 and up) MenuUpView swaps button_toggle for an
     * unnamed group at the same place, so the place is taken from the layout.
     */
    private static void tapToggle(Host host) {
        Actor named = host.findAny("button_toggle");
        if (named != null && named.getStage() != null) {
            host.tap("button_toggle");
            return;
        }
        Actor t = MyAssets.getManager().get("ccs/menumap/menuUp.json", ManagerUIEditor.class)
                .createGroup().findActor("button_toggle");
        Vector2 p = t.localToStageCoordinates(new Vector2(t.getWidth() / 2, t.getHeight() / 2));
        p.add(PoolGame.getShipeiExtendViewport().getXmore(), -PoolGame.getShipeiExtendViewport().getYmore());
        tapStage(host, p);
    }

    private static void tapStage(Host host, Vector2 stagePoint) {
        Vector2 s = host.stage().stageToScreenCoordinates(new Vector2(stagePoint));
        host.tap(s.x, s.y);
    }
}
