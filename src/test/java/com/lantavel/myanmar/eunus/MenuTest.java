/*
 * Drives the map's menu, rate, credits, trophies and exit panels through a Host launched from
 * MainActivity. It also checks what reaches the app's SharedPreferences, the libGDX asset
 * manager's music and click sound, the stage and the started intents. Each test taps actors by
 * name or by screen point, then runs frames so panels open or close before it checks the result.
 * The Before method writes the tutorial flag into "PGlevel" ahead of every launch, and the After
 * method destroys whatever host the test left in the field. The tuning test instead spoils
 * Config's static fields and checks that launching reads config.csv back into them.
 */
package com.lantavel.myanmar.eunus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.os.Looper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.lantavel.myanmar.eunus.panel.AchievementPanel;
import com.lantavel.myanmar.eunus.panel.CreditPanel;
import com.lantavel.myanmar.eunus.panel.ExitPanel;
import com.lantavel.myanmar.eunus.panel.RatePanel;
import com.qs.assets.MyAssets;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import device.Host;

/**
 * The map's menus, played from MainActivity through the device stand-in:
 * the side menu's switches and panels, BACK and the exit panel, and the tuning file.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class MenuTest {

    /**
     * Asset key used to fetch the same Music instance the game plays from MyAssets' manager.
     */
    private static final String BGM = "sounds/2D Pool BGM30s.ogg";

    /**
     * Set by each test; it stays null when a test fails before launching, hence the null check
     * before destroy.
     */
    private Host host;

    @Before
    public void tutorialSeen() {
        // With tuto=1 the loading screen goes to the map rather than the tutorial.
        prefs("PGlevel").edit().putInt("tuto", 1).commit();
    }

    @After
    public void close() {
        if (host != null) {
            host.destroy();
        }
    }

    // ------------------------------------------------------------------ side menu

    @Test
    public void soundAndMusicSwitchesAreObeyedSavedAndRestored() {
        host = Launch.toMap();
        Music bgm = MyAssets.getManager().get(BGM, Music.class);
        assertTrue("the BGM plays on the map", bgm.isPlaying());

        // Plays are counted from the start of the process, so every check compares against a
        // baseline taken just before.
        int plays = plays();
        host.tap("button_menu");
        // The 20 frames let the side menu open before its switches are tapped.
        host.frames(20);
        assertEquals("the menu button clicks", plays + 1, plays());

        host.tap("button_soundon");
        host.frames(2);
        // The default of true means a false read proves the value was written, not merely absent.
        assertFalse("sound off is saved", prefs("PGuser").getBoolean("sound", true));
        host.find("button_soundoff"); // find fails unless the actor shows
        plays = plays();
        host.tap("button_musicon");
        host.frames(2);
        assertFalse("music off is saved", prefs("PGuser").getBoolean("music", true));
        assertFalse("the BGM stops", bgm.isPlaying());
        // Taken after sound was switched off, so the music switch's tap must add no play.
        assertEquals("no click sound while sound is off", plays, plays());

        // Destroying and relaunching makes the game read both switches back from "PGuser" instead
        // of keeping them in memory.
        host.destroy();
        host = Launch.toMap();
        bgm = MyAssets.getManager().get(BGM, Music.class);
        assertFalse("music off is restored: no BGM", bgm.isPlaying());
        plays = plays();
        host.tap("button_menu");
        host.frames(20);
        assertEquals("sound off is restored: no click", plays, plays());
        host.find("button_soundoff"); // the switches show the saved state
        host.find("button_musicoff");

        // The "off" actors are the switches in their off state; tapping them turns sound and music
        // on again.
        host.tap("button_soundoff");
        host.frames(2);
        host.tap("button_musicoff");
        host.frames(2);
        // One play across both taps, measured from the baseline of the silent menu tap.
        assertEquals("sound is back: the click sounds", plays + 1, plays());
        assertTrue("music is back: the BGM plays", bgm.isPlaying());
        // Default false here, so true proves the value was stored.
        assertTrue(prefs("PGuser").getBoolean("sound", false));
        assertTrue(prefs("PGuser").getBoolean("music", false));
    }

    @Test
    public void musicOffAtStartThenOnKeepsTheBgmLooping() {
        // Written before launch so the game starts with music off.
        prefs("PGuser").edit().putBoolean("music", false).commit();
        host = Launch.toMap();
        Music bgm = MyAssets.getManager().get(BGM, Music.class);
        assertFalse(bgm.isPlaying());

        host.tap("button_menu");
        host.frames(20);
        host.tap("button_musicoff");
        host.frames(2);
        assertTrue(bgm.isPlaying());
        // Past the end of the 30 s track (Host.MUSIC_MS): a looping track is still playing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Host.MUSIC_MS + 1000));
        assertTrue("the BGM loops past its end", bgm.isPlaying());
    }

    @Test
    public void rateOpensTheStorePageAndIsRecorded() {
        host = Launch.toMap();
        host.tap("button_menu");
        host.frames(20);
        host.tap("button_rate");
        RatePanel rate = host.top(RatePanel.class);
        assertNotNull("button_rate opens the rate panel\n" + host.screen(), rate);
        host.frames(45);
        // Only showing the panel must not record it; the flag is written by the rating tap below.
        assertEquals(0, prefs("PGlevel").getInt("rate_showed", 0));

        // tapIn rather than host.tap, because the panel's rate button shares its name with the
        // menu's.
        tapIn(host, rate, "button_rate");
        host.frames(40);
        // Robolectric records started activities; getNextStartedActivity returns the latest and
        // removes it.
        Intent store = shadowOf(host.activity()).getNextStartedActivity();
        assertNotNull("rating starts an activity", store);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.lantavel.myanmar.eunus", store.getDataString());
        assertEquals("rate_showed is saved", 1, prefs("PGlevel").getInt("rate_showed", 0));
        assertNull("the rate panel closes", host.top(RatePanel.class));
    }

    @Test
    public void creditsAndTrophiesPanelsShowTheStarProgress() {
        // 25 levels with 4 stars, 75 with 3, 5 with 2: 25 levels have 4 stars or more, 100 have 3,
        // 105 have 2. The tier-3 cue at 70 (Frozen Fairyland) is unlocked, so tier 3 counts from 70
        // to 140; tier 2's first cue, at 40, is ready to unlock.
        SharedPreferences.Editor level = prefs("PGlevel").edit().putInt("unlock", 106);
        // Writes star_0 to star_104: i=24 gives 4, i=25 gives 3, i=99 gives 3, i=100 gives 2.
        for (int i = 0; i < 105; i++) {
            level.putInt("star_" + i, i < 25 ? 4 : i < 100 ? 3 : 2);
        }
        level.putBoolean("stick_27", true).commit();
        host = Launch.toMap();

        host.tap("button_menu");
        host.frames(20);
        host.tap("button_profile");
        CreditPanel credit = host.top(CreditPanel.class);
        assertNotNull("button_profile opens the credits\n" + host.screen(), credit);
        host.frames(45);
        // The panel's close is pressed by point, since the name alone may match other actors on
        // the stage.
        tapIn(host, credit, "button_close");
        host.frames(40);
        assertNull("CLOSE closes the credits", host.top(CreditPanel.class));

        assertTrue("a cue is ready: the trophies button has its red dot",
                host.findAny("reddot_map").isVisible());
        host.tap("button_map");
        AchievementPanel trophies = host.top(AchievementPanel.class);
        assertNotNull("button_map opens the trophies\n" + host.screen(), trophies);
        host.frames(45);
        String[][] expected = {
                {"award4", "WIN ALL HIT", "25/70"},
                {"award3", "WIN GOLDEN TROPHY", "30/70"},
                {"award2", "WIN SILVER TROPHY", "40/40"}};
        // Each row is an award group's name, its info label and its progress label.
        for (String[] e : expected) {
            Group award = trophies.findActor(e[0]);
            assertTrue(e[0] + " shows", award.isVisible());
            assertEquals(e[1], text(award, "text_info"));
            assertEquals(e[0] + " progress", e[2], text(award, "progress_text"));
        }
        // Each bar is cut to the same fraction of its 300 px png.
        assertEquals(300 * 25 / 70, barWidth(trophies, "award4"));
        assertEquals(300 * 30 / 70, barWidth(trophies, "award3"));
        assertEquals(300, barWidth(trophies, "award2"));
        // Only the ready tier offers UNLOCK.
        assertFalse(((Group) trophies.findActor("award4")).findActor("button_back").isVisible());
        assertFalse(((Group) trophies.findActor("award3")).findActor("button_back").isVisible());
        assertTrue(((Group) trophies.findActor("award2")).findActor("button_back").isVisible());
    }

    // ------------------------------------------------------------------ BACK and exit

    @Test
    public void backOffersToExitNoStaysYesEndsTheApp() {
        host = Launch.toMap();
        // Presses the device BACK key on the map screen.
        host.back();
        ExitPanel exit = host.top(ExitPanel.class);
        assertNotNull("BACK on the map shows the exit panel\n" + host.screen(), exit);
        // Lets the exit panel finish opening before its buttons are pressed.
        host.frames(45);
        tapIn(host, exit, "button_no");
        host.frames(40);
        assertNull("NO closes the exit panel", host.top(ExitPanel.class));
        // NO must leave the activity running, not just hide the panel.
        assertFalse(host.activity().isFinishing());

        host.back();
        exit = host.top(ExitPanel.class);
        assertNotNull(exit);
        host.frames(45);
        tapIn(host, exit, "button_yes");
        host.frames(5);
        assertTrue("YES finishes the activity", host.activity().isFinishing());
        host.destroy();
        // Boxed zero, because exitStatus is compared as an Integer object.
        assertEquals("onDestroy ends the process", Integer.valueOf(0), host.exitStatus());
    }

    // ------------------------------------------------------------------ tuning

    @Test
    public void configCsvValuesReachConfig() throws Exception {
        // The shipped values equal Config's defaults, so the fields are spoiled first: only
        // reading the file can put them back.
        for (String field : new String[]{"ROLL_K", "ROLLW_FORCE_K", "BLOCK_HIT_LOST", "FORCE",
                "ROLLFORCE", "GRAVITY", "BLOCKER_FORCE", "MAX_FORCE"}) {
            // NaN can't equal any parsed number, so a field the file doesn't set fails the check
            // below.
            Config.class.getField(field).setFloat(null, Float.NaN);
        }
        // A bare launch, with no map needed: it is launching that must read the file.
        host = Host.launch();
        int rows = 0;
        // Splitting on an optional carriage return accepts both LF and CRLF line ends.
        for (String line : Gdx.files.internal("config.csv").readString().split("\r?\n")) {
            String[] cell = line.split(",");
            // Lines with fewer than three cells, such as blank ones, are skipped and not counted.
            if (cell.length < 3) {
                continue;
            }
            rows++;
            // Column 1, trimmed and upper-cased, names a public static field of Config; a name
            // with no such field throws and fails the test. Delta 0 demands an exact match.
            assertEquals(line, Float.parseFloat(cell[2]),
                    Config.class.getField(cell[1].trim().toUpperCase()).getFloat(null), 0f);
        }
        // Eight rows, the same count as the fields spoiled above.
        assertEquals("config.csv rows", 8, rows);
        assertEquals(4000f, Config.MAX_FORCE, 0f);
    }

    // ------------------------------------------------------------------ helpers

    private static SharedPreferences prefs(String name) {
        // The application's own preferences, the ones the game reads; Robolectric builds a fresh
        // application for each test, so values don't carry over between tests.
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Taps the named actor inside group; the panels reuse names that the menu also has. */
    private static void tapIn(Host host, Group group, String name) {
        Actor actor = group.findActor(name);
        assertNotNull("no " + name + " in " + group, actor);
        // The actor's centre, moved from its local space to stage space.
        Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        // Converts p in place to screen coordinates, the space host.tap expects.
        actor.getStage().stageToScreenCoordinates(p);
        host.tap(p.x, p.y);
    }

    private static String text(Group group, String name) {
        // Throws if the named actor is missing or is not a Label.
        return ((Label) group.findActor(name)).getText().toString();
    }

    private static int barWidth(Group panel, String award) {
        // Truncates the progress bar's float width to whole pixels.
        return (int) ((Group) panel.findActor(award)).findActor("progress_front").getWidth();
    }

    /** Sounds played so far through the SoundPool that libGDX's Android audio plays them on. */
    private static int plays() {
        // The click sound the game loads; its soundPool field is read by reflection to reach
        // Robolectric's shadow.
        Sound click = MyAssets.getManager().get("sounds/Setting_Click.ogg", Sound.class);
        SoundPool pool = ReflectionHelpers.getField(click, "soundPool");
        // ShadowSoundPool's record of play calls; its size is the count returned.
        List<?> played = ReflectionHelpers.getField(shadowOf(pool), "playedSounds");
        return played.size();
    }
}
