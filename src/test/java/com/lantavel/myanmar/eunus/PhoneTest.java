/*
 * Tests MainActivity's phone-side work under Robolectric: evening reminder alarms and their
 * notifications, banner and interstitial ads, analytics events, SDK start-up and lifecycle
 * callbacks. Static counters on DoodleAds and FlurryAgent are reset before each test, and the
 * JVM's default time zone is saved there. That zone is put back afterwards, because clockAt
 * replaces it. Tests launch a Host, drive the activity controller or tap and drag through screen
 * coordinates, and wait frame by frame with capped loops for screens or views to appear. Alarms
 * and notifications are read through ShadowAlarmManager and ShadowNotificationManager. Events are
 * read from FlurryAgent's parallel event and parameter lists.
 */
package com.lantavel.myanmar.eunus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.doodlemobile.helper.AdsType;
import com.doodlemobile.helper.DoodleAds;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.lantavel.myanmar.eunus.component.BallComponent;
import com.lantavel.myanmar.eunus.engine.GameStateData;
import com.lantavel.myanmar.eunus.listeners.ActivityLifecycleAdapter;
import com.lantavel.myanmar.eunus.screen.GameScreen2;
import com.lantavel.myanmar.eunus.screen.GameScreenTutorial;
import com.lantavel.myanmar.eunus.screen.MenuScreen2;
import com.lantavel.myanmar.eunus.view.ContinueView;
import com.lantavel.myanmar.eunus.view.WinView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowPendingIntent;
import org.robolectric.shadows.ShadowSystemClock;

import device.Host;

/**
 * The phone side: reminders, ads, analytics and the lifecycle, from MainActivity and
 * seen through Robolectric's shadows and the SDK stand-ins.
 *
 * <p>The reminders read the wall clock through java.util.Calendar, so the test sets the local
 * time by giving the default time zone the offset that puts "now" at the wanted hour. The ad
 * helper is instrumented so that its System.currentTimeMillis is Robolectric's clock, which the
 * test can move on by 20 s.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi", instrumentedPackages = "com.qs.platform.android")
public class PhoneTest {

    /**
     * Day offsets for reminder ids 0 to 7: alarm i fires at 19:00 on day0 plus DAYS[i], so id 7
     * comes 14 days after day0.
     */
    private static final int[] DAYS = {0, 1, 2, 3, 5, 7, 9, 14};

    /**
     * The default zone at the start of the test, restored afterwards since clockAt changes it for
     * the whole JVM.
     */
    private TimeZone zone;

    @Before
    public void reset() {
        zone = TimeZone.getDefault();
        // These statics outlive a test, so they are cleared to keep earlier tests' events and
        // shows out of the counts.
        FlurryAgent.events.clear();
        FlurryAgent.eventParameters.clear();
        DoodleAds.interstitialsShown = 0;
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    // ---------------------------------------------------------------- 1. reminders

    @Test
    public void pauseSchedulesEightEveningRemindersThatPostTheGameNotification() {
        clockAt(10, 0, 0);
        Host host = Host.launch();
        // Later that day, past 19:00, the player leaves: the reminders count from tomorrow.
        ZoneOffset offset = clockAt(20, 0, 0);
        host.controller().pause();
        assertAlarms(LocalDate.now(offset).plusDays(1), offset);

        // Firing each alarm delivers its broadcast to MyReceiver26; the frame after lets the
        // posted work run.
        for (ScheduledAlarm alarm : alarms()) {
            shadowOf(alarmManager()).fireAlarm(alarm);
        }
        host.frames(1);
        Context app = RuntimeEnvironment.getApplication();
        // Notification ids match the alarm ids 0 to 7.
        for (int id = 0; id < 8; id++) {
            Notification n = shadowOf(notificationManager()).getNotification(id);
            assertNotNull("no notification " + id, n);
            assertEquals("pooltour_01", n.getChannelId());
            assertEquals(app.getString(R.string.game_name), n.extras.getString(Notification.EXTRA_TITLE));
            String text = n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
            // Id 0 draws from text1, id 7 must be exactly text3, and the rest draw from text2.
            String[] set = id == 0 ? MyReceiver26.text1 : id == 7 ? new String[] {MyReceiver26.text3}
                    : MyReceiver26.text2;
            assertTrue("id " + id + ": " + text, Arrays.asList(set).contains(text));
            // Tapping a notification must open MainActivity.
            ShadowPendingIntent tap = shadowOf(n.contentIntent);
            assertTrue(tap.isActivityIntent());
            assertEquals(MainActivity.class.getName(), tap.getSavedIntent().getComponent().getClassName());
        }

        // The player comes back and leaves again: the shown reminders go, eight new alarms come.
        host.controller().resume();
        host.controller().pause();
        assertEquals(0, shadowOf(notificationManager()).size());
        assertAlarms(LocalDate.now(offset).plusDays(1), offset);
    }

    @Test
    public void remindersCountFromTodayBefore19AndFromTomorrowAt19() {
        Host host = Host.launch();
        // On API 26 and up a focus change schedules them too.
        ZoneOffset offset = clockAt(18, 59, 0);
        host.controller().windowFocusChanged(false);
        assertAlarms(LocalDate.now(offset), offset);

        offset = clockAt(19, 0, 0);
        host.controller().windowFocusChanged(true);
        assertAlarms(LocalDate.now(offset).plusDays(1), offset);
    }

    // ---------------------------------------------------------------- 2. ads

    @Test
    public void bannerShowsOnThePanelAndTableFromUnlock2AndHidesOnTheMap() {
        // level() also sets tuto=1, so the launch skips the tutorial.
        level().putInt("unlock", 1).commit();
        Host host = Launch.toMap();
        // Opens level 1's panel on the map.
        host.tap("maptile1");
        host.frames(40);
        assertFalse("banner shown", shown(banner(host)));
        host.destroy();

        level().putInt("unlock", 2).commit();
        host = Launch.toMap();
        // The stand-in loaded a banner: it sits in the inflated doodleads_admob layout.
        View banner = banner(host);
        // The banner's grandparent is the inflated layout that also holds the top ad container.
        assertNotNull(((View) banner.getParent().getParent()).findViewById(R.id.adContainerTop));
        assertFalse("banner shown", shown(banner));
        host.tap("maptile1");
        host.frames(40);
        assertTrue("banner hidden", shown(banner));
        // On the table the banner stays visible.
        play(host);
        assertTrue("banner hidden", shown(banner));
        host.tap("button_menu");
        host.frames(30);
        // Menu then home leaves the table for the map screen.
        host.tap("button_home");
        host.frames(30);
        assertTrue(host.currentScreen() instanceof MenuScreen2);
        assertFalse("banner shown", shown(banner));
    }

    @Test
    public void interstitialsNeedUnlock5And20SecondsBetweenAndReportTheirClose() {
        // The phone has been up a while (the helper's first show measures its gap from 0).
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        level().putInt("unlock", 4).commit();
        Host host = Launch.toMap();
        // Below unlock 5 the launch shows no interstitial.
        assertEquals(0, DoodleAds.interstitialsShown);
        host.destroy();

        level().putInt("unlock", 5).commit();
        host = Launch.toMap();
        assertEquals(1, DoodleAds.interstitialsShown);
        // One show and its close are logged, in that order, each with value "1".
        assertEquals(Arrays.asList(event("Ads", "ads_show", "1"), event("Ads", "ads_close", "1")), events("Ads"));

        // The next one has loaded. A restart within 20 s of it shows none; one 20 s later does.
        assertTrue(DoodleAds.interstitialReady);
        host.tap("maptile1");
        host.frames(40);
        play(host);
        // The clock hasn't moved by 20 s since the launch's show, so this restart shows nothing.
        restart(host);
        assertEquals(1, DoodleAds.interstitialsShown);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(20));
        restart(host);
        assertEquals(2, DoodleAds.interstitialsShown);
        // Two events for each of the two shows.
        assertEquals(4, events("Ads").size());
    }

    @Test
    public void closingTheVideoOnContinueRunsTheRewardOnce() {
        level().putInt("unlock", 1).commit();
        Host host = Launch.toMap();
        host.tap("maptile1");
        host.frames(40);
        play(host);
        // Five shots too weak to reach the ball use up level 1's five lives.
        for (int i = 0; i < 5; i++) {
            shoot(host, 0.1f);
        }
        host.frames(30);
        // Exactly one ContinueView among the stage root's children after the lives run out.
        assertEquals(1, viewsOf(host, ContinueView.class));

        host.tap("button_continue");
        host.frames(5);
        // The reward sets three lives and removes the continue view.
        assertEquals(3, GameStateData.instance.life);
        assertEquals(0, viewsOf(host, ContinueView.class));
        assertEquals(Collections.singletonList(event("Ads", "ads_continue", "1")), events("Ads"));
        // A second close from the SDK finds nothing stored.
        new DoodleAdsAdapter(host.activity()).onVideoAdsClosed(AdsType.Admob);
        host.frames(5);
        assertEquals(1, events("Ads").size());
    }

    // ---------------------------------------------------------------- 3. analytics

    @Test
    public void flurrySessionRunsFromStartToStopAndFacebookStartsWithTheAppId() throws Exception {
        // Cleared so the checks below prove that launching set them.
        FlurryAgent.versionName = null;
        FacebookSdk.setApplicationId(null);
        // Cumulative counters, so the test compares against values taken before launch.
        int sessions = FlurryAgent.sessions;
        int activations = AppEventsLogger.activations;
        Host host = Host.launch();
        Activity a = host.activity();
        // Flurry gets the installed package's versionName.
        assertEquals(a.getPackageManager().getPackageInfo(a.getPackageName(), 0).versionName,
                FlurryAgent.versionName);
        assertEquals(sessions + 1, FlurryAgent.sessions);
        assertTrue(FlurryAgent.inSession);
        assertEquals(a.getString(R.string.facebook_app_id), FacebookSdk.getApplicationId());
        assertEquals(activations + 1, AppEventsLogger.activations);

        host.destroy();
        // Destroying the activity ends the session opened at launch.
        assertFalse(FlurryAgent.inSession);
    }

    @Test
    public void onceOnlyEventsGoOutOnceAndAKeptFlagHoldsItsEventBack() {
        // An earlier, abandoned tutorial already sent its first step.
        flurryStore().edit().putInt("tutorial_drag_cue", 1).commit();
        Host host = Host.launch();
        // Waits at most 900 frames for the tutorial screen; the cap stops the loop if it never
        // comes.
        for (int i = 0; i < 900 && !(host.currentScreen() instanceof GameScreenTutorial); i++) {
            host.frames(1);
        }
        host.frames(60);
        // The tutorial's guide: from the cue ball at (2000,600) to 120 left of the ball.
        Actor ball = GameStateData.instance.balls.get(0).getComponent(BallComponent.class).actor;
        // A point given in the ball's parent space, converted to stage and then screen
        // coordinates.
        Vector2 p = ball.getParent().localToStageCoordinates(new Vector2(180, 1300));
        host.stage().stageToScreenCoordinates(p);
        host.tap(p.x, p.y);
        host.frames(10);
        shoot(host, 0.5f);
        // After the shot, up to 600 frames for the return to the map.
        for (int i = 0; i < 600 && !(host.currentScreen() instanceof MenuScreen2); i++) {
            host.frames(1);
        }
        host.frames(60);
        // drag_cue's flag was already kept, so only the two later steps are sent.
        assertEquals(Arrays.asList(event("Tutorial", "tutorial_drag_power", "tutorial_drag_power"),
                event("Tutorial", "tutorial_ball_in", "tutorial_ball_in")), events("Tutorial"));

        // The tutorial ends on level 1's panel. Entered twice, won once.
        play(host);
        restart(host);
        shoot(host, 0.5f);
        for (int i = 0; i < 600 && viewsOf(host, WinView.class) == 0; i++) {
            host.frames(1);
        }
        List<String> level1 = events("Level_1");
        // retainAll keeps duplicates, so a second level_show would make the list longer and fail
        // the check.
        level1.retainAll(Arrays.asList(event("Level_1", "level_show", "0"), event("Level_1", "level_complete", "0")));
        assertEquals(Arrays.asList(event("Level_1", "level_show", "0"), event("Level_1", "level_complete", "0")),
                level1);
        // Winning the level adds no tutorial events.
        assertEquals(2, events("Tutorial").size());
        SharedPreferences kept = flurryStore();
        // Every once-only event leaves its flag at 1 in "PGFlurry".
        for (String flag : new String[] {"tutorial_drag_cue", "tutorial_drag_power", "tutorial_ball_in",
                "firstEnter0", "firstComplete0"}) {
            assertEquals(flag, 1, kept.getInt(flag, 0));
        }
    }

    // ---------------------------------------------------------------- 4. lifecycle

    @Test
    public void everyLifecycleStepReachesEachListener() {
        Host host = Host.launch();
        List<String> seen = new ArrayList<>();
        // Added after launch, so the launch's own start and resume aren't recorded.
        host.activity().callbacks.add(new ActivityLifecycleAdapter() {
            @Override public void onActivityStarted(Activity a) { seen.add("started"); }
            @Override public void onActivityResumed(Activity a) { seen.add("resumed"); }
            @Override public void onActivityPaused(Activity a) { seen.add("paused"); }
            @Override public void onActivityStopped(Activity a) { seen.add("stopped"); }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { seen.add("saved"); }
            @Override public void onActivityDestroyed(Activity a) { seen.add("destroyed"); }
        });

        // Pause, save state and stop in the order Android uses when the app goes to the
        // background.
        host.controller().pause().saveInstanceState(new Bundle()).stop();
        assertTrue(DoodleAds.paused);
        assertFalse(FlurryAgent.inSession);
        // restart runs onRestart and onStart, which is where "started" comes from.
        host.controller().restart().resume();
        assertFalse(DoodleAds.paused);
        assertTrue(FlurryAgent.inSession);
        host.destroy();
        assertTrue(DoodleAds.destroyed);
        // The last paused, stopped and destroyed come from host.destroy.
        assertEquals(Arrays.asList("paused", "saved", "stopped", "started", "resumed", "paused", "stopped",
                "destroyed"), seen);
    }

    // ---------------------------------------------------------------- helpers

    /**
     * Puts the phone's local time at h:m:s by giving the default time zone the offset that makes
     * the wall clock's now read so; returns that offset.
     */
    private static ZoneOffset clockAt(int h, int m, int s) {
        // Seconds into the current UTC day.
        long utc = Math.floorMod(System.currentTimeMillis() / 1000, 86400L);
        // Offset needed to turn that into h:m:s, wrapped into -12 h to just under +12 h. At 15:00
        // UTC (54000) and a wanted 10:00 (36000): 36000-54000+43200 = 25200, minus 43200 gives
        // -18000, which is UTC-5.
        int seconds = (int) Math.floorMod(h * 3600L + m * 60L + s - utc + 43200L, 86400L) - 43200;
        // SimpleTimeZone with no daylight rules keeps the offset fixed.
        TimeZone.setDefault(new SimpleTimeZone(seconds * 1000, "phone"));
        return ZoneOffset.ofTotalSeconds(seconds);
    }

    /** Eight alarms, id i at 19:00 on day0 + DAYS[i], each a broadcast to MyReceiver26. */
    private static void assertAlarms(LocalDate day0, ZoneOffset offset) {
        List<ScheduledAlarm> alarms = alarms();
        assertEquals(8, alarms.size());
        for (ScheduledAlarm alarm : alarms) {
            ShadowPendingIntent pi = shadowOf(alarm.operation);
            Intent intent = pi.getSavedIntent();
            // A missing id gives -1, which makes DAYS[id] below throw.
            int id = intent.getIntExtra("id", -1);
            assertTrue(pi.isBroadcastIntent());
            assertEquals(MyReceiver26.class.getName(), intent.getComponent().getClassName());
            // The request code equals the id, which keeps the eight PendingIntents distinct.
            assertEquals(id, pi.getRequestCode());
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
            // Expected trigger time: 19:00 local on the right day, turned into epoch milliseconds
            // with the test's offset.
            assertEquals("alarm " + id, day0.plusDays(DAYS[id]).atTime(19, 0).toInstant(offset).toEpochMilli(),
                    alarm.triggerAtTime);
        }
    }

    private static List<ScheduledAlarm> alarms() {
        return shadowOf(alarmManager()).getScheduledAlarms();
    }

    private static AlarmManager alarmManager() {
        return (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
    }

    private static NotificationManager notificationManager() {
        return (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The banner view the stand-in handed over, in its container in the activity. */
    private static View banner(Host host) {
        ViewGroup container = host.activity().findViewById(R.id.adContainerBottom);
        assertNotNull("no banner container in the activity", container);
        // Exactly one child: the one banner view placed in the bottom container.
        assertEquals(1, container.getChildCount());
        return container.getChildAt(0);
    }

    private static boolean shown(View banner) {
        return banner.getVisibility() == View.VISIBLE;
    }

    /** The logged events with this name, each as "name {key=value}". */
    private static List<String> events(String name) {
        // events and eventParameters are parallel lists; the same index gives an event's name and
        // its parameters.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < FlurryAgent.events.size(); i++) {
            if (FlurryAgent.events.get(i).equals(name)) {
                out.add(name + " " + FlurryAgent.eventParameters.get(i));
            }
        }
        return out;
    }

    private static String event(String name, String key, String value) {
        // A one-entry map prints as "{key=value}", the same form the logged parameter maps print
        // in.
        Map<String, String> p = new HashMap<>();
        p.put(key, value);
        return name + " " + p;
    }

    private static SharedPreferences.Editor level() {
        // Adds tuto=1 to every edit; callers still have to commit.
        return RuntimeEnvironment.getApplication().getSharedPreferences("PGlevel", Context.MODE_PRIVATE)
                .edit().putInt("tuto", 1);
    }

    private static SharedPreferences flurryStore() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("PGFlurry", Context.MODE_PRIVATE);
    }

    /** "button_play" on the open level panel, then frames until the table is up. */
    private static void play(Host host) {
        host.tap("button_play");
        // Up to 600 frames for the table; the check after passes host.screen() as its message.
        for (int i = 0; i < 600 && !(host.currentScreen() instanceof GameScreen2); i++) {
            host.frames(1);
        }
        assertTrue(host.screen(), host.currentScreen() instanceof GameScreen2);
        // Lets the table settle before shooting.
        host.frames(60);
    }

    /** The pause panel's restart: a new table for the same level. */
    private static void restart(Host host) {
        host.tap("button_menu");
        host.frames(30);
        // The table screen in use before the restart; the loop waits for a different screen
        // object, for at most 300 frames.
        Object table = host.currentScreen();
        host.tap("button_restart");
        for (int i = 0; i < 300 && host.currentScreen() == table; i++) {
            host.frames(1);
        }
        host.frames(60);
    }

    /**
     * A finger from the top of the power bar down by this share of its height; then frames until
     * the table rests. The scale starts a little below the top: 0.5 is about half power.
     */
    private static void shoot(Host host, float pull) {
        Actor bar = host.find("force_back");
        // Drag from 98% of the bar's height down by pull: with pull 0.5 it ends at 48%.
        Vector2 a = bar.localToStageCoordinates(new Vector2(bar.getWidth() / 2, bar.getHeight() * 0.98f));
        Vector2 b = bar.localToStageCoordinates(new Vector2(bar.getWidth() / 2, bar.getHeight() * (0.98f - pull)));
        host.stage().stageToScreenCoordinates(a);
        host.stage().stageToScreenCoordinates(b);
        host.drag(a.x, a.y, b.x, b.y);
        host.frames(20);
        // Waits while balls are moving, for at most 900 frames; a null status would throw here.
        for (int i = 0; i < 900 && GameStateData.instance.status.equals("shooting"); i++) {
            host.frames(1);
        }
        host.frames(10);
    }

    private static int viewsOf(Host host, Class<?> type) {
        int n = 0;
        // Counts only the root's direct children, not actors nested in groups.
        for (Actor a : host.stage().getRoot().getChildren()) {
            if (type.isInstance(a)) {
                n++;
            }
        }
        return n;
    }
}
