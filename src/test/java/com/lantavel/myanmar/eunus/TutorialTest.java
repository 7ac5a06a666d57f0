/*
 * Drives the first-run tutorial by launching with empty preferences and then sending drags and
 * taps placed from the stage positions of the balls, the guide and the power bar. Each of those
 * points is turned into screen coordinates through host.stage(), so the gestures follow the layout
 * rather than fixed pixels. The first test follows the whole path: an aim along the guide moves
 * tutostate from 1 to 3, and the power pull shoots. Potting then ends on the map with level 1's
 * panel, saves the PGlevel and PGFlurry flags and sends three Tutorial events, and a relaunch
 * skips the tutorial. The second test shows an aim off the guide keeping tutostate at 1 and the
 * power bar from shooting.
 */
package com.lantavel.myanmar.eunus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.flurry.android.FlurryAgent;
import com.lantavel.myanmar.eunus.component.BallComponent;
import com.lantavel.myanmar.eunus.engine.GameStateData;
import com.lantavel.myanmar.eunus.panel.PlayPanel;
import com.lantavel.myanmar.eunus.screen.GameScreenTutorial;
import com.lantavel.myanmar.eunus.screen.LoadingScreen;
import com.lantavel.myanmar.eunus.screen.MenuScreen2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import device.Host;

/** The first-run tutorial (GameScreenTutorial): aim along the guide, pull the power bar, one shot. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class TutorialTest {

    @Test
    public void firstRunAimsShootsThenOpensLevelOneAndIsNotShownAgain() {
        Host host = startTutorial();
        assertShown(host, "text_tuto1", "pic_finger", "guide_line");
        assertFalse(host.findAny("text_tuto3").isVisible());

        // Slide the finger from the cue line across the guide, as the finger hint shows.
        float guide = host.find("guide_line").getRotation();
        // The finger stops 3 degrees short of the guide, yet the aim is then expected within 2
        // degrees of the guide's rotation, so the step takes an aim near the guide and not only an
        // exact match.
        aimDrag(host, guide - 3);
        assertEquals(3, GameStateData.instance.tutostate);
        assertEquals(guide, GameStateData.instance.forceTarget.angle(), 2);
        // Thirty frames let the hints swap from the aim step to the power step before they are
        // checked.
        host.frames(30);
        assertShown(host, "text_tuto3", "pic_finger");
        assertFalse(host.findAny("text_tuto1").isVisible() || host.findAny("guide_line").isVisible());
        Actor finger = host.find("pic_finger"), bar = host.find("force_back");
        // A zero vector mapped to the stage gives each actor's bottom-left corner, so the finger's
        // left edge must lie strictly inside the bar's horizontal span.
        float fingerX = finger.localToStageCoordinates(new Vector2()).x;
        float barX = bar.localToStageCoordinates(new Vector2()).x;
        assertTrue("finger at " + fingerX + " is not on the power bar",
                fingerX > barX && fingerX < barX + bar.getWidth());

        pullPower(host);
        host.frames(15);
        assertEquals("shooting", GameStateData.instance.status);
        // Kept while the table is the current screen, because the fade that leads to the map is
        // counted on this stage after the screen has changed.
        Stage table = host.stage();
        for (int i = 0; i < 900 && host.currentScreen() instanceof GameScreenTutorial; i++) {
            host.frames(1);
        }
        assertTrue(host.screen(), host.currentScreen() instanceof MenuScreen2);
        assertEquals("one fade leads to the map", 1, Launch.fades(table));
        // An empty balls array means the only object ball on the tutorial table went in.
        assertEquals("ball 9 potted", 0, GameStateData.instance.balls.size);
        // The play panel opens some frames after the map appears, so the loop waits up to 300
        // frames for it.
        for (int i = 0; i < 300 && playPanel(host) == null; i++) {
            host.frames(1);
        }
        assertTrue(host.screen(), playPanel(host) != null);
        assertEquals("LEVEL 1", host.text("text_level"));
        // Called only for the check that host.find makes on the play button.
        host.find("button_play");

        assertEquals(1, prefs("PGlevel").getInt("tuto", 0));
        List<String> sent = tutorialEvents();
        // The events come in the order drag cue, drag power, ball in, and each parameter map holds
        // its own name as both key and value.
        assertEquals("[{tutorial_drag_cue=tutorial_drag_cue}, {tutorial_drag_power=tutorial_drag_power},"
                + " {tutorial_ball_in=tutorial_ball_in}]", sent.toString());
        for (String flag : new String[] {"tutorial_drag_cue", "tutorial_drag_power", "tutorial_ball_in"}) {
            assertEquals(flag, 1, prefs("PGFlurry").getInt(flag, 0));
        }

        // Started again, the game goes from the loading screen to the map.
        host.destroy();
        host = Host.launch();
        for (int i = 0; i < 900 && host.currentScreen() instanceof LoadingScreen; i++) {
            host.frames(1);
        }
        assertTrue(host.screen(), host.currentScreen() instanceof MenuScreen2);
        // FlurryAgent's lists are not cleared here, so equality shows the relaunch sent no further
        // Tutorial event.
        assertEquals(sent, tutorialEvents());
    }

    @Test
    public void anAimOffTheGuideKeepsTheAimStepAndThePowerBarOff() {
        Host host = startTutorial();
        float guide = host.find("guide_line").getRotation();
        // A drag that stops short of the guide, then a table tap 2 degrees past it: the line is
        // on ball 9 then, but not along the guide.
        aimDrag(host, guide + 12);
        // A drag ending 12 degrees past the guide leaves the aim step in place.
        host.frames(5);
        assertEquals(1, GameStateData.instance.tutostate);
        // Here the aim lies 2 degrees from the guide and the line is on ball 9, yet after this tap
        // the state stays 1.
        tapTable(host, guide - 2);
        host.frames(5);
        assertEquals(guide - 2, GameStateData.instance.forceTarget.angle(), 0.1f);
        assertTrue(GameStateData.instance.onShootLineBall);
        assertEquals(1, GameStateData.instance.tutostate);
        assertShown(host, "text_tuto1", "guide_line");
        assertFalse(host.findAny("text_tuto3").isVisible());

        // In state 1 the power pull does not shoot, so the status is still idle 30 frames later.
        pullPower(host);
        host.frames(30);
        assertEquals("idle", GameStateData.instance.status);
        SharedPreferences flags = prefs("PGFlurry");
        // A sum of zero means neither of the two flags was saved.
        assertEquals(0, flags.getInt("tutorial_drag_cue", 0) + flags.getInt("tutorial_drag_power", 0));
        assertTrue(tutorialEvents().isEmpty());
    }

    // ---------------------------------------------------------------- helpers

    /** A first start, with empty Preferences, played on to the tutorial table. */
    private static Host startTutorial() {
        // events and eventParameters are read in pairs by index in tutorialEvents, so both are
        // cleared together to keep them aligned.
        FlurryAgent.events.clear();
        FlurryAgent.eventParameters.clear();
        Host host = Host.launch();
        for (int i = 0; i < 900 && host.currentScreen() instanceof LoadingScreen; i++) {
            host.frames(1);
        }
        assertTrue(host.screen(), host.currentScreen() instanceof GameScreenTutorial);
        host.frames(20); // the fade-in
        assertEquals(1, GameStateData.instance.tutostate);
        return host;
    }

    /**
     * A finger put on the cue's current line, at ball 9's distance from the cue ball, and slid
     * round the cue ball to the direction {@code toDegrees} (stage angles).
     */
    private static void aimDrag(Host host, float toDegrees) {
        Vector2 white = whiteCentre();
        // The radius is the distance from the cue ball to ball 9. With r = 200 and an aim of 0
        // degrees the finger starts at the cue ball plus (200, 0), and with toDegrees = 90 it ends
        // at the cue ball plus (0, 200).
        float r = centre(GameStateData.instance.balls.get(0).getComponent(BallComponent.class).actor)
                .dst(white);
        float aim = GameStateData.instance.forceTarget.angle();
        Vector2 from = stageToScreen(host, new Vector2(r, 0).setAngle(aim).add(white));
        Vector2 to = stageToScreen(host, new Vector2(r, 0).setAngle(toDegrees).add(white));
        host.drag(from.x, from.y, to.x, to.y);
    }

    /** A tap on the table, away from the balls, in the direction {@code degrees} from the cue ball. */
    private static void tapTable(Host host, float degrees) {
        Vector2 p = stageToScreen(host, new Vector2(300, 0).setAngle(degrees).add(whiteCentre()));
        host.tap(p.x, p.y);
    }

    /** The power bar pulled from its top to its bottom, and let go. */
    private static void pullPower(Host host) {
        Actor front = host.findAny("force_front");
        float x = front.getWidth() / 2;
        // Both ends sit 5 units inside the bar's top and bottom, so the drag starts and ends on
        // the bar and not on its edge.
        Vector2 top = stageToScreen(host, front.localToStageCoordinates(new Vector2(x, front.getHeight() - 5)));
        Vector2 bottom = stageToScreen(host, front.localToStageCoordinates(new Vector2(x, 5)));
        host.drag(top.x, top.y, bottom.x, bottom.y);
    }

    private static Vector2 whiteCentre() {
        return centre(GameStateData.instance.white.getComponent(BallComponent.class).actor);
    }

    private static Vector2 centre(Actor a) {
        return a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2));
    }

    private static Vector2 stageToScreen(Host host, Vector2 stagePoint) {
        // The point is copied because stageToScreenCoordinates writes its result into the vector
        // it is given. The result is in screen coordinates, with y growing downwards.
        return host.stage().stageToScreenCoordinates(new Vector2(stagePoint));
    }

    private static void assertShown(Host host, String... names) {
        // assertShown asserts nothing itself: it checks only what host.find checks for each name.
        for (String name : names) {
            host.find(name);
        }
    }

    private static PlayPanel playPanel(Host host) {
        // Only the stage root's direct children are searched, and the first PlayPanel found is
        // returned.
        for (Actor a : host.stage().getRoot().getChildren()) {
            if (a instanceof PlayPanel) {
                return (PlayPanel) a;
            }
        }
        return null;
    }

    private static List<String> tutorialEvents() {
        List<String> sent = new ArrayList<>();
        for (int i = 0; i < FlurryAgent.events.size(); i++) {
            // Only events named Tutorial are kept, in the order sent. Their parameter maps'
            // toString gives the {key=value} form that the first test compares.
            if (FlurryAgent.events.get(i).equals("Tutorial")) {
                sent.add(FlurryAgent.eventParameters.get(i).toString());
            }
        }
        return sent;
    }

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
