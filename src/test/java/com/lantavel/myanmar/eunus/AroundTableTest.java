/*
 * Robolectric tests that drive the pool game in a landscape 1280x720 configuration through a Host:
 * they tap named actors, drag, press back, step frames and then check the top view, the current
 * screen and saved preferences. Each test seeds the PGlevel or PGuser preferences before it
 * launches, so the game starts with that progress. It then reaches a table through level or the
 * map through Launch.toMap. Engine and user state are read from the static GameStateData.instance
 * and UserData.data. The helpers share the host field, which close destroys after each test. Waits
 * are bounded by frame counts in waitFor, so a view that never appears fails with a message
 * instead of hanging.
 */
package com.lantavel.myanmar.eunus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.doodlemobile.helper.DoodleAds;
import com.lantavel.myanmar.eunus.data.StickData;
import com.lantavel.myanmar.eunus.data.UserData;
import com.lantavel.myanmar.eunus.engine.EntityMethod2;
import com.lantavel.myanmar.eunus.engine.GameStateData;
import com.lantavel.myanmar.eunus.panel.AchievementPanel;
import com.lantavel.myanmar.eunus.panel.PausePanel;
import com.lantavel.myanmar.eunus.panel.PlayPanel;
import com.lantavel.myanmar.eunus.panel.StickActor;
import com.lantavel.myanmar.eunus.panel.StickActorIniter;
import com.lantavel.myanmar.eunus.panel.StickItem;
import com.lantavel.myanmar.eunus.panel.StickPanel;
import com.lantavel.myanmar.eunus.screen.GameScreen2;
import com.lantavel.myanmar.eunus.screen.MenuScreen2;
import com.lantavel.myanmar.eunus.sound.SoundPlayer;
import com.lantavel.myanmar.eunus.view.ContinueView;
import com.lantavel.myanmar.eunus.view.GameMidStickView;
import com.lantavel.myanmar.eunus.view.LoseView;
import com.lantavel.myanmar.eunus.view.UnlockView;
import com.qs.assets.MyAssets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import device.Host;

/** Around the table: fail and continue, pause, cues, cues earned by progress and by trophies. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class AroundTableTest {

    /**
     * Set by level, by Launch.toMap or by Host.launch, and read by every helper; it stays null if
     * a test fails before launching.
     */
    private Host host;

    /**
     * Runs before each test; commit writes synchronously, so the value is stored before the game
     * is launched.
     */
    @Before
    public void fresh() {
        // Tutorial seen, so the start goes to the map.
        prefs("PGlevel").edit().putInt("tuto", 1).commit();
    }

    @After
    public void close() {
        // Without this check, a test that failed before launching would also throw in teardown and
        // hide the first failure.
        if (host != null) {
            host.destroy();
        }
    }

    // ------------------------------------------------------------------ fail, continue

    @Test
    public void failWithAVideoReadyContinuesWithThreeLives() {
        host = level(1); // the ad stand-in has loaded a video by now
        fail();
        // White marks the button as usable; the no-video test expects grey instead.
        assertEquals(Color.WHITE, host.find("button_continue").getColor());
        // Waiting for "4" makes sure the tap below lands while the countdown is running.
        waitFor("the countdown runs", () -> host.text("time_left").equals("4"), 200);
        // Counting before the tap lets the assertion below prove that this tap showed exactly one
        // video.
        int shown = DoodleAds.videosShown;

        host.tap("button_continue");
        waitFor("the view closes after the video", () -> host.top(ContinueView.class) == null, 30);
        assertEquals(shown + 1, DoodleAds.videosShown);
        // fail set life to 1, so 3 here comes from the continue and not from a new table.
        assertEquals(3, GameStateData.instance.life);
        host.frames(5);
        assertEquals("3", host.text("life_text"));
        // shoot waits for the "shooting" status, so this checks that the table still takes shots.
        shoot(0.5f); // play goes on
    }

    @Test
    public void failWithNoVideoKeepsContinueGreyAndReplayRestarts() {
        host = level(1);
        DoodleAds.videoReady = false; // the network has no video this time
        // Replay builds a new GameScreen2, so comparing by identity shows the restart happened.
        GameScreen2 first = (GameScreen2) host.currentScreen();
        ContinueView view = fail();
        host.frames(70);
        // What draws the button is grey (a Group's colour would not reach its children).
        for (Image image : all(host.find("button_continue"), Image.class)) {
            assertEquals("button_continue is drawn grey", Color.GRAY, image.getColor());
        }
        // Neither the tap on the grey button nor back may change anything: the video count, the
        // same ContinueView and no PausePanel show that.
        int shown = DoodleAds.videosShown;
        host.tap("button_continue");
        host.back(); // ignored while the view is up
        host.frames(2);
        assertEquals(shown, DoodleAds.videosShown);
        assertSame(view, host.top(ContinueView.class));
        assertNull(host.top(PausePanel.class));

        host.tap("button_replay");
        waitFor("a new table", () -> host.currentScreen() != first, 60);
        host.frames(30);
        // A fresh table has 5 lives and an idle status.
        assertEquals(5, GameStateData.instance.life);
        assertEquals("idle", GameStateData.instance.status);
    }

    @Test
    public void countdownEndsInLoseViewWhoseRestartAndHomeWork() {
        host = level(1);
        fail();
        // No tap is made, so the whole countdown has to run out within 600 frames.
        waitFor("the countdown ends in LoseView", () -> host.top(LoseView.class) != null, 600);
        assertNull(host.top(ContinueView.class));
        host.frames(30);
        GameScreen2 lost = (GameScreen2) host.currentScreen();
        host.tap("button_restart");
        waitFor("RESTART: a new table", () -> host.currentScreen() != lost, 60);
        host.frames(30);
        assertEquals(5, GameStateData.instance.life);

        // Once more, with the countdown cut short this time.
        ReflectionHelpers.setField(fail(), "continue_time", 0.1f);
        // With continue_time set to 0.1 the countdown ends quickly, so 200 frames are enough.
        waitFor("LoseView again", () -> host.top(LoseView.class) != null, 200);
        host.frames(30);
        host.tap("button_home");
        waitFor("HOME: the map", () -> host.currentScreen() instanceof MenuScreen2, 60);
    }

    // ------------------------------------------------------------------ pause

    @Test
    public void pauseFreezesAShotResumesRestartsGoesHomeAndToggles() {
        host = level(1);
        aim(new Vector2(400, 805)); // to the left cushion, away from the ball and the pockets
        // The soft shot keeps the ball rolling when the pause comes, so freezing can be observed.
        shoot(0.3f);
        host.tap("button_menu");
        assertNotNull(host.top(PausePanel.class));
        assertEquals("pause", GameStateData.instance.status);
        // pos returns a copy, so at keeps this position while the ball moves.
        Vector2 at = pos(GameStateData.instance.white);
        host.frames(35);
        assertEquals("the table is frozen", at, pos(GameStateData.instance.white));
        // A point 60 pixels from the left edge at mid-height lies outside the panel.
        host.tap(60, Host.HEIGHT / 2f); // outside the panel
        waitFor("a tap outside closes it", () -> host.top(PausePanel.class) == null, 40);
        assertEquals("shooting", GameStateData.instance.status);
        host.frames(2);
        // Two frames after resuming, the cue ball has moved on from where it froze.
        assertNotEquals("the shot goes on", at, pos(GameStateData.instance.white));

        // Back opens the panel on the table, and back again closes it.
        host.back();
        assertNotNull("BACK pauses", host.top(PausePanel.class));
        host.frames(35);
        host.back();
        waitFor("BACK resumes", () -> host.top(PausePanel.class) == null, 40);

        host.tap("button_menu");
        host.frames(35);
        // The private musicplaying field is read so that actual playback can be checked, not just
        // the flag.
        Music bgm = ReflectionHelpers.getField(SoundPlayer.instance, "musicplaying");
        host.tap("button_soundon");
        host.tap("button_musicon");
        assertFalse(UserData.data.sound || UserData.data.music || bgm.isPlaying());
        // The defaults are true, so this passes only if both preferences were stored as false.
        assertFalse(prefs("PGuser").getBoolean("sound", true) || prefs("PGuser").getBoolean("music", true));
        // The off buttons switch both back on; the on buttons must show again as well.
        host.tap("button_soundoff");
        host.tap("button_musicoff");
        assertTrue(UserData.data.sound && UserData.data.music && bgm.isPlaying());
        assertTrue(host.find("button_soundon").isVisible() && host.find("button_musicon").isVisible());

        GameScreen2 table = (GameScreen2) host.currentScreen();
        host.tap("button_restart");
        waitFor("RESTART: a new table", () -> host.currentScreen() != table, 60);
        host.frames(30);
        host.tap("button_menu");
        host.frames(35);
        host.tap("button_home");
        waitFor("HOME: the map", () -> host.currentScreen() instanceof MenuScreen2, 60);
    }

    // ------------------------------------------------------------------ cues

    @Test
    public void cuePanelListsTheCuesAndEquipsAnUnlockedOne() {
        // Unlocks cue 2 before launch so it can be equipped.
        prefs("PGlevel").edit().putBoolean("stick_2", true).commit();
        host = level(1);
        host.tap("cue_button");
        StickPanel panel = host.top(StickPanel.class);
        host.frames(35);
        List<StickItem> items = all(panel, StickItem.class);
        // Item 34 is labelled NO.35, so the labels count from 1 while the indices count from 0.
        assertEquals(35, items.size());
        assertEquals("NO.35", ((Label) items.get(34).findActor("text_id")).getText().toString());

        tapIn(items.get(2).findActor("status_use")); // Canada
        // The choice is checked both in memory and in the saved PGuser preferences.
        assertEquals(2, UserData.data.getStick_choosen());
        assertEquals(2, prefs("PGuser").getInt("stick_choosen", -1));
        host.frames(2);
        assertTrue(items.get(2).findActor("status_equip").isVisible());
        // assertSame compares identity, so both the table cue and the power bar must draw the one
        // Texture that the asset manager loaded from this path.
        Texture canada = MyAssets.getManager().get("ccs/game/pics/" + StickData.sticks[2].path + ".png");
        Group cue = ReflectionHelpers.getField(host.top(GameMidStickView.class), "stickActor");
        assertSame("the cue on the table", canada, texture(cue.getChildren().first()));
        assertSame("the cue in the power bar", canada, texture(host.find("force_stick")));

        host.tap("button_close");
        waitFor("CLOSE closes it", () -> host.top(StickPanel.class) == null, 40);
        host.tap("cue_button");
        host.frames(35);
        host.back();
        waitFor("BACK closes it", () -> host.top(StickPanel.class) == null, 40);
    }

    @Test
    public void cuesWithAnEffectKeepItInTheEnlargedCue() {
        // Only a launch is needed here; StickActorIniter builds cues without a table.
        host = Host.launch();
        for (int id : new int[] {25, 27}) { // Knight Sword's spine, Frozen Fairyland's picture
            StickActor cue = StickActorIniter.initStickActor(id);
            // Each cue has a single child scaled to 1.25, and the particle actor sits inside it,
            // so the effect is scaled together with the cue.
            assertEquals(1, cue.getChildren().size);
            Group enlarged = (Group) cue.getChildren().first();
            assertEquals(1.25f, enlarged.getScaleX(), 0);
            assertSame("the effect of cue " + id, enlarged, cue.particleActor.getParent());
        }
    }

    // ------------------------------------------------------------------ cue by progress

    @Test
    public void winningLevelFiveUnlocksDesertOasisAndTheNextTableHintsAtIt() {
        // Progress 5 opens level 5 on the map.
        prefs("PGlevel").edit().putInt("unlock", 5).commit();
        host = level(5);
        // Two pots at increasing power; the wait then allows 600 frames for the win to reach
        // UnlockView.
        pot(0.5f);
        pot(0.6f);
        waitFor("the win reaches the cue at level 5", () -> host.top(UnlockView.class) != null, 600);
        // The cue unlock is saved as stick_15 in PGlevel.
        assertTrue(prefs("PGlevel").getBoolean("stick_15", false));
        assertEquals("DESERT OASIS", host.text("stick_name"));
        claimed();

        host.frames(30);
        host.tap("button_next");
        waitFor("the map offers the next level", () -> host.top(PlayPanel.class) != null, 200);
        host.frames(40);
        host.tap("button_play");
        waitFor("the next table", () -> host.currentScreen() instanceof GameScreen2, 120);
        StickPanel hint = host.top(StickPanel.class);
        assertNotNull("the cue hint", hint);
        // The sticktuto preference, which claimed checks is 1 right after the unlock, is 2 once
        // the hint has appeared.
        assertEquals(2, prefs("PGlevel").getInt("sticktuto", 0));
        host.frames(35);
        // Index 15 is Desert Oasis; a stage x inside 0..1280 means the list was scrolled to bring
        // it on screen.
        Actor use = all(hint, StickItem.class).get(15).findActor("status_use");
        float x = use.localToStageCoordinates(new Vector2()).x;
        assertTrue("scrolled to Desert Oasis: " + x, x > 0 && x < 1280);
        tapIn(use);
        assertEquals(15, UserData.data.getStick_choosen());
        host.back();
        waitFor("BACK closes the hint", () -> host.top(StickPanel.class) == null, 40);

        // A restart of the same level must not bring the hint back.
        GameScreen2 table = (GameScreen2) host.currentScreen();
        host.tap("button_menu");
        host.frames(35);
        host.tap("button_restart");
        waitFor("a new table", () -> host.currentScreen() != table, 60);
        host.frames(30);
        assertNull("the hint shows once", host.top(StickPanel.class));
    }

    // ------------------------------------------------------------------ trophies

    @Test
    public void aReachedTrophyUnlocksItsCueAndRefreshes() {
        // Forty levels at two stars each, level 41 open.
        stars(40, 2);
        host = Launch.toMap();
        // The red dot on the map shows that a trophy can be claimed.
        assertTrue(host.findAny("reddot_map").isVisible());
        AchievementPanel panel = trophies();
        Group silver = panel.findActor("award2");
        assertEquals("40/40", text(silver, "progress_text"));
        // button_back is the claim button of the silver trophy; tapIn is used because the name
        // repeats across the trophies.
        tapIn(silver.findActor("button_back"));

        // Claiming unlocks stick_18, hides the claim button, resets the progress and clears the
        // map's red dot.
        assertTrue("Ebony, the silver cue at 40", prefs("PGlevel").getBoolean("stick_18", false));
        assertFalse(silver.findActor("button_back").isVisible());
        assertEquals("0/40", text(silver, "progress_text"));
        assertFalse(host.findAny("reddot_map").isVisible());
        claimed();
        // The panel survives UnlockView and stays on top.
        assertSame(panel, host.top(AchievementPanel.class));
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void aWinUnlocksOnlyTheLowestLockedLevelCue() {
        // Progress 13 has passed USA (level 11) too, but Desert Oasis (level 5) comes first.
        prefs("PGlevel").edit().putInt("unlock", 13).commit();
        // Level 13 is won with a single pot.
        host = level(13);
        pot(0.5f);
        waitFor("the cue", () -> host.top(UnlockView.class) != null, 600);
        assertEquals("DESERT OASIS", host.text("stick_name"));
        assertTrue(prefs("PGlevel").getBoolean("stick_15", false));
        // stick_1 staying locked shows that one win unlocks just one cue.
        assertFalse(prefs("PGlevel").getBoolean("stick_1", false));
    }

    @Test
    public void aTrophyOneStarShortOfItsCueOffersNothing() {
        stars(39, 4); // 39 levels count for the silver, gold and all-hit trophies alike
        host = Launch.toMap();
        // At 39 stars no trophy is claimable, so there is no red dot.
        assertFalse(host.findAny("reddot_map").isVisible());
        AchievementPanel panel = trophies();
        assertEquals("39/40", text(panel.findActor("award2"), "progress_text"));
        // Each of the three trophies hides its claim button.
        for (String award : new String[] {"award2", "award3", "award4"}) {
            assertFalse(award, ((Group) panel.findActor(award)).findActor("button_back").isVisible());
        }
    }

    @Test
    public void aLockedCueCannotBeEquipped() {
        host = level(1);
        host.tap("cue_button");
        host.frames(35);
        List<StickItem> items = all(host.top(StickPanel.class), StickItem.class);
        // Every item past the first shows a lock and no use button.
        for (int i = 1; i < 35; i++) {
            assertTrue("NO." + (i + 1) + " locked", items.get(i).findActor("status_lock").isVisible());
            assertFalse(items.get(i).findActor("status_use").isVisible());
        }
        // Tapping where the hidden use buttons sit must not equip anything.
        for (int i = 1; i <= 7; i++) { // those on screen
            tapIn(items.get(i).findActor("status_use"));
        }
        assertEquals(0, UserData.data.getStick_choosen());
        // No stick_choosen key is written at all.
        assertFalse(prefs("PGuser").contains("stick_choosen"));
        // Item 0 stays equipped.
        assertTrue(items.get(0).findActor("status_equip").isVisible());
    }

    // ------------------------------------------------------------------ helpers

    private static SharedPreferences prefs(String name) {
        // These are the preferences files the app reads under Robolectric.
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** n levels won with this many stars each, and the next one open. */
    private static void stars(int n, int stars) {
        // For example, stars(40, 2) stores star_0 to star_39 as 2 and unlock as 41.
        SharedPreferences.Editor level = prefs("PGlevel").edit().putInt("unlock", n + 1);
        for (int i = 0; i < n; i++) {
            level.putInt("star_" + i, stars);
        }
        level.commit();
    }

    /** From the start, through the map and the level's PlayPanel, to its table. */
    private Host level(int n) {
        // Assigns the field as well, so close can destroy this host.
        host = Launch.toMap();
        host.tap("maptile" + n);
        host.frames(40);
        host.tap("button_play");
        // The table must appear within 120 frames of the tap on play.
        waitFor("the table", () -> host.currentScreen() instanceof GameScreen2, 120);
        host.frames(30);
        return host;
    }

    /** The map's side menu, then its trophies button. */
    private AchievementPanel trophies() {
        host.tap("button_menu");
        host.frames(20);
        host.tap("button_map");
        host.frames(40);
        // The trophies panel is expected on top after the side menu's button_map.
        return host.top(AchievementPanel.class);
    }

    /** UnlockView: the reveal ends, and CONTINUE closes it. */
    private void claimed() {
        UnlockView unlock = host.top(UnlockView.class);
        // Right after an unlock, sticktuto is 1; the hint on the next table raises it to 2.
        assertEquals(1, prefs("PGlevel").getInt("sticktuto", 0));
        Actor cont = unlock.findActor("button_continue");
        // The continue button becomes touchable only when the reveal ends; a tap before that would
        // be ignored.
        waitFor("the reveal ends", () -> cont.getTouchable() == Touchable.enabled, 300);
        tapIn(cont);
        assertNull(host.top(UnlockView.class));
    }

    /** One life left, then a shot too soft to reach the ball: the turn ends in ContinueView. */
    private ContinueView fail() {
        // With a single life, one missed turn ends the game; a power of 0.05 is too soft to reach
        // a ball.
        GameStateData.instance.life = 1;
        shoot(0.05f);
        waitFor("the miss ends the game", () -> host.top(ContinueView.class) != null, 400);
        return host.top(ContinueView.class);
    }

    /** Pulls the power bar down from its top by this share of its length, and lets go. */
    private void shoot(float power) {
        Actor back = host.find("force_back");
        Actor front = host.find("force_front");
        // The top of the front bar is the point where the pull starts.
        float top = front.getY() + front.getHeight();
        // For example, with a front bar at y 10 and height 200 and a power of 0.3, the drag runs
        // from y 214 down to 150 in the back bar's coordinates.
        Vector2 a = screen(back, back.getWidth() / 2, top + 4);
        Vector2 b = screen(back, back.getWidth() / 2, top - power * front.getHeight());
        host.drag(a.x, a.y, b.x, b.y);
        // The drag must start the shot within 30 frames.
        waitFor("the shot starts", () -> GameStateData.instance.status.equals("shooting"), 30);
    }

    /**
     * Pots the ball farthest from the cue ball into its straightest pocket: aims at the ghost-ball
     * spot (the cue ball's centre at contact), shoots, and waits for the turn to end.
     */
    private void pot(float power) {
        Vector2 white = pos(GameStateData.instance.white);
        Vector2 ball = null;
        for (Entity e : GameStateData.instance.balls) {
            // Keeps the largest distance seen so far, so the ball farthest from the cue ball wins.
            if (ball == null || pos(e).dst(white) > ball.dst(white)) {
                ball = pos(e);
            }
        }
        Vector2 spot = null;
        // An angle of 180 degrees is the widest possible cut, so any pocket with a smaller one
        // replaces it.
        float best = 180;
        for (Entity hole : GameStateData.instance.holes) {
            // Steps 94.3 table units from the ball, away from the pocket; cpy matters because add,
            // sub and setLength change the vector they are called on.
            Vector2 ghost = ball.cpy().add(ball.cpy().sub(pos(hole)).setLength(94.3f));
            // The angle between the cue ball's path to the ghost spot and the ball's path to the
            // pocket; the smaller it is, the straighter the shot.
            float cut = Math.abs(ghost.cpy().sub(white).angle(pos(hole).sub(ball)));
            if (cut < best) {
                best = cut;
                spot = ghost;
            }
        }
        aim(spot);
        shoot(power);
        // The turn ends once the status leaves "shooting", waiting up to 600 frames.
        waitFor("the balls stop", () -> !GameStateData.instance.status.equals("shooting"), 600);
    }

    /** Taps the table at this point (table units), and lets the cue turn to it. */
    private void aim(Vector2 at) {
        for (Actor a : host.stage().getRoot().getChildren()) {
            // The touch area is the one root child that is not a Group and is 2870 units wide; its
            // local coordinates are table units.
            if (!(a instanceof Group) && a.getWidth() == 2870) { // GameScreen2's touch area
                Vector2 p = screen(a, at.x, at.y);
                host.tap(p.x, p.y);
            }
        }
        // Gives the cue 45 frames to turn towards the tapped point.
        host.frames(45);
    }

    private static Vector2 pos(Entity e) {
        // The copy keeps a saved position from following the ball, which the pause test depends
        // on.
        return EntityMethod2.getComponentPosition(e).cpy();
    }

    private static Vector2 screen(Actor actor, float x, float y) {
        // Local to stage, then stage to screen coordinates, where y grows downward, which are the
        // coordinates tap and drag take.
        Vector2 p = actor.localToStageCoordinates(new Vector2(x, y));
        return actor.getStage().stageToScreenCoordinates(p);
    }

    /** Taps the centre of this actor; names repeat across the cue items and the trophies. */
    private void tapIn(Actor actor) {
        // Tapping the centre reaches a specific actor even when its name is shared by other
        // actors.
        Vector2 p = screen(actor, actor.getWidth() / 2, actor.getHeight() / 2);
        host.tap(p.x, p.y);
    }

    private void waitFor(String what, BooleanSupplier done, int frames) {
        // Stops as soon as the condition holds, so frames is only the upper limit.
        for (int i = 0; i < frames && !done.getAsBoolean(); i++) {
            host.frames(1);
        }
        // The condition is checked once more after the last frame, and the message includes the
        // host's description of the screen.
        assertTrue(what + "\n" + host.screen(), done.getAsBoolean());
    }

    /** The actors of this type in actor's tree (not looking inside them), in drawing order. */
    private static <T> List<T> all(Actor actor, Class<T> type) {
        List<T> out = new ArrayList<>();
        // A match is not searched further, so nested actors of the same type inside it are not
        // listed.
        if (type.isInstance(actor)) {
            out.add(type.cast(actor));
        } else if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                out.addAll(all(child, type));
            }
        }
        return out;
    }

    private static String text(Group group, String name) {
        // Throws ClassCastException if the named actor is not a Label.
        return ((Label) group.findActor(name)).getText().toString();
    }

    private static Texture texture(Actor image) {
        // Works only for an Image drawn with a TextureRegionDrawable; any other actor or drawable
        // throws ClassCastException.
        return ((TextureRegionDrawable) ((Image) image).getDrawable()).getRegion().getTexture();
    }
}
