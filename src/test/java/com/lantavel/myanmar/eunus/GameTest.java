package com.lantavel.myanmar.eunus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.lantavel.myanmar.eunus.component.ActorComponent;
import com.lantavel.myanmar.eunus.component.ItemComponent;
import com.lantavel.myanmar.eunus.component.PoolBall;
import com.lantavel.myanmar.eunus.component.PoolHole;
import com.lantavel.myanmar.eunus.data.LevelData;
import com.lantavel.myanmar.eunus.engine.EntityMethod2;
import com.lantavel.myanmar.eunus.engine.GameEngine;
import com.lantavel.myanmar.eunus.engine.GameLogicsSystem;
import com.lantavel.myanmar.eunus.engine.GameStateData;
import com.lantavel.myanmar.eunus.panel.PlayPanel;
import com.lantavel.myanmar.eunus.panel.StickActor;
import com.lantavel.myanmar.eunus.screen.GameScreen2;
import com.lantavel.myanmar.eunus.screen.MenuScreen2;
import com.lantavel.myanmar.eunus.view.AimView;
import com.lantavel.myanmar.eunus.view.ContinueView;
import com.lantavel.myanmar.eunus.view.GameUpView;
import com.lantavel.myanmar.eunus.view.WinView;
import com.qs.spine.MySpineActor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import device.Host;

/**
 * Playing a level (GameScreen2): the table, aiming, spin, the shot, scoring, lives, ball in hand,
 * the combo items and the win. Table units: 2870x1610, y up. Levels/L01 has the cue ball at the
 * centre (1435, 805) and one ball at (1435, 1250), in front of the top middle pocket (1435, 1525);
 * L02 adds a ball at (800, 500); L03 has balls at (1435, 1250), (600, 450) and (2300, 1150).
 * Levels 1-3 start with 5, 5 and 6 lives.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class GameTest {

    private Host host;

    // ---------------------------------------------------------------- jobs

    @Test
    public void playOpensTheTableWithBallsCueAimLineAndHud() {
        GameStateData g = play(0);
        assertEquals(1, g.balls.size);
        assertEquals(new Vector2(1435, 1250), position(g.balls.first()));
        assertEquals(new Vector2(1435, 805), position(g.white));
        // The first aim is the straight pot; the guide line ends at the ghost ball below the ball.
        assertEquals(90, g.forceTarget.angle(), 0.01);
        assertEquals(1250 - 94.3f, g.ed.y, 0.5);
        assertTrue(host.find("target_line").isVisible());
        StickActor cue = find(host.stage().getRoot(), StickActor.class);
        assertEquals("the cue lies along the aim", 0, cue.getRotation(), 0.01);
        assertEquals(1, cue.getColor().a, 0);
        assertEquals("5", host.text("life_text"));
        assertEquals("Lv.1", host.text("level_text"));
        assertEquals("0", host.text("score_text"));
        for (int i = 1; i <= 3; i++) {
            host.find("score_star" + i + "d");
        }
    }

    @Test
    public void dragTapBallTapAndTheWheelEachTurnTheCueAndTheLineFollows() {
        GameStateData g = play(1);
        Entity lower = g.balls.get(1); // (800, 500)

        // a) A finger sweeps 29 degrees round the cue ball; the line is on a ball: a quarter.
        float before = g.forceTarget.angle();
        drag(new Vector2(2200, 700), new Vector2(2200, 1100));
        assertEquals(29 / 4f, g.forceTarget.angle() - before, 0.3);
        assertLineFollows(g);

        // b) A tap on the table turns the cue toward the point.
        Vector2 spot = new Vector2(600, 1300);
        tap(spot);
        host.frames(40);
        assertEquals(spot.sub(position(g.white)).angle(), g.forceTarget.angle(), 0.5);
        assertLineFollows(g);

        // c) A tap on a ball aims at its very centre.
        tap(position(lower));
        host.frames(40);
        assertEquals(position(lower).sub(position(g.white)).angle(), g.forceTarget.angle(), 0.01);
        assertTrue("the line ends on that ball", g.onShootLineBall);

        // d) 100 units down the wheel turn the cue 10 degrees, an eighth of that on a ball.
        before = g.forceTarget.angle();
        Vector2 a = screen(host.find("aim_back").localToStageCoordinates(new Vector2(50, 300)));
        host.drag(a.x, a.y, a.x, a.y + 100);
        host.frames(2);
        assertEquals(10 / 8f, g.forceTarget.angle() - before, 0.02);
        assertLineFollows(g);
    }

    @Test
    public void theSpinPanelSetsDrawThatPullsTheCueBallBack() {
        GameStateData g = play(0);
        host.tap("shoot_ball");
        host.frames(2);
        AimView panel = child(AimView.class);
        assertNotNull("shoot_ball opens the spin panel", panel);

        // The dot dragged from the centre to the bottom of the ball snaps to full draw.
        Actor ball = panel.findActor("aim_ball");
        Vector2 c = screen(ball.localToStageCoordinates(new Vector2(ball.getWidth() / 2, ball.getHeight() / 2)));
        host.drag(c.x, c.y, c.x, c.y + ball.getHeight() * 0.48f);
        assertEquals(new Vector2(0, -0.5f), g.aimpoint);
        host.frames(1);
        Actor dot = panel.findActor("aim_dot");
        assertEquals(ball.getY(), dot.getY() + dot.getHeight() / 2, 1);

        Vector2 corner = screen(panel.findActor("aim_back").localToStageCoordinates(new Vector2(10, 10)));
        host.tap(corner.x, corner.y);
        host.frames(1);
        assertNull("aim_back closes the panel", child(AimView.class));

        // The straight pot with draw: the cue ball comes back (without spin it stops near 1185).
        shoot(0.6f);
        settle();
        assertEquals("win", g.status);
        assertTrue("drawn back to " + position(g.white), position(g.white).y < 1000);
        assertEquals("the spin serves one shot", Vector2.Zero, g.aimpoint);
    }

    @Test
    public void aPowerDragShootsAndAStraightShotPotsTheBall() {
        GameStateData g = play(0);
        Entity ball = g.balls.first();
        PoolBall white = g.white.getComponent(PoolBall.class);

        shoot(0.5f);
        assertEquals(0.5f, g.shootProgress, 0.01f);
        assertEquals("shooting", g.status);
        assertTrue("the cue ball runs up the aim", white.vy > 1500 && Math.abs(white.vx) < 1);
        host.frames(15);
        assertEquals("the cue hides while shooting", 0,
                find(host.stage().getRoot(), StickActor.class).getColor().a, 0);

        settle();
        assertEquals(0, g.balls.size);
        assertFalse("the ball left the table", ball.getComponent(PoolBall.class).isAvailable);
        assertEquals(new Vector2(1435, 1525), position(ball));
        assertTrue("the cue ball stops short of the pocket", white.isAvailable && white.y < 1300);
        assertEquals("win", g.status);
        assertEquals(8, g.score);
    }

    @Test
    public void twoBallsInOneShotScoreAComboAndPraise() {
        GameStateData g = play(2);
        // Two balls set for a cut and a kiss: the cue ball, shot to the right, cuts one into the
        // top right pocket, glances off at a right angle and knocks the other into the bottom
        // right one. The ball at (600, 450) stays.
        Vector2 ghost = new Vector2(2065, 805);
        place(g.balls.get(0), new Vector2(ghost).add(new Vector2(1, 1).setLength(94.3f)));
        place(g.balls.get(2), new Vector2(ghost).add(new Vector2(1, -1).setLength(300)));
        tap(new Vector2(2500, 805));
        host.frames(30);

        shoot(1);
        settle();
        assertEquals(1, g.balls.size);
        assertEquals("idle", g.status);
        assertEquals("8 for the first pot, 2 x 8 for the second", 24, g.score);
        assertEquals("24", host.text("score_text"));
        assertEquals("2", host.text("combo_show_text_number"));
        assertEquals("excellent", textAnimation());
    }

    @Test
    public void aMissBouncesOffACushionAndCostsALifeAScratchTwoAndTheScoreGivesTheStar() {
        GameStateData g = play(0);
        PoolBall white = g.white.getComponent(PoolBall.class);

        // A shot to the left, where there is no ball: the cue ball comes back off the cushion.
        tap(new Vector2(600, 805));
        host.frames(40);
        assertEquals(180, g.forceTarget.angle(), 0.5);
        shoot(0.5f);
        float nearest = white.x;
        boolean back = false;
        for (int i = 0; i < 900 && g.status.equals("shooting"); i++) {
            host.frames(1);
            nearest = Math.min(nearest, white.x);
            back |= white.vx > 0;
        }
        assertTrue("bounced back", back);
        assertEquals("it met the cushion at x 170", 170 + 47.15f, nearest, 15);
        assertEquals("idle", g.status);
        assertEquals(4, g.life);
        assertEquals("miss", textAnimation());

        // A shot into the bottom middle pocket sinks the cue ball.
        tap(new Vector2(1435, 85));
        host.frames(40);
        shoot(0.6f);
        settle();
        assertEquals("dead", g.status);
        assertEquals("2", host.text("life_text"));
        // A new cue ball is set behind the ball, lined up for the straight pot, with the arrow.
        Vector2 spot = position(g.white);
        assertEquals(1435, spot.x, 1);
        assertTrue(spot.toString(), spot.y < 1250 - 94.3f);
        assertEquals(90, g.forceTarget.angle(), 0.5);
        assertTrue(host.find("arrow_move").isVisible());

        // Ball in hand: the cue ball follows the finger to a free spot, but not onto the ball.
        Vector2 free = new Vector2(1300, 700);
        drag(spot, free);
        assertEquals(0, position(g.white).dst(free), 4);
        drag(free, new Vector2(1435, 1250));
        assertTrue(position(g.white).dst(1435, 1250) >= 94.3f);

        // The shot from the hand pots the ball: 8 + 2 lives x (110 - 8) = 212 < 215: 1 star.
        drag(position(g.white), new Vector2(1435, 900));
        aimAt(new Vector2(1435, 1250 - 94.3f));
        shoot(0.6f);
        settle();
        assertEquals("win", g.status);
        assertEquals("clearance", textAnimation());
        WinView win = waitFor(WinView.class);
        assertEquals("212", ((Label) win.findActor("text_score")).getText().toString());
        assertEquals(1, saved("star_0"));
        assertTrue(win.findActor("hit_normal").isVisible());
        assertFalse(win.findActor("hit_all").isVisible());
    }

    @Test
    public void comboItemsGiveALifeOrTakeABallOffAtTheirPocket() {
        // Life item: a run of 2 is set going, so the first pot is the third in a row; one ball
        // is left, and a life item shows at the pocket chosen for it.
        GameStateData g = play(1);
        g.combo = 2;
        g.combostatus2 = 201;
        shoot(0.5f);
        settle();
        ItemComponent item = g.item.getComponent(ItemComponent.class);
        assertEquals("a life item", 0, item.type);
        assertShownAt(item.hole);
        potInto(g.balls.first(), item.hole);
        assertEquals("a life for the ball in its pocket", 6, g.life);
        assertNull(g.item);
        assertEquals("win", g.status);

        // Hand item: with a run of 3 the first pot makes 4 and leaves two balls: a hand item 4
        // times in 5 (the dice are fixed for the turn's end).
        g = play(2);
        g.combo = 3;
        g.combostatus2 = 201;
        shoot(0.5f);
        for (int i = 0; i < 900 && g.status.equals("shooting"); i++) {
            MathUtils.random.setSeed(1);
            host.frames(1);
        }
        item = g.item.getComponent(ItemComponent.class);
        assertEquals("a hand item", 1, item.type);
        assertShownAt(item.hole);
        Entity next = ReflectionHelpers.getField(engine().engine.getSystem(GameLogicsSystem.class), "nextball");
        Entity other = g.balls.get(g.balls.get(0) == next ? 1 : 0);
        potInto(next, item.hole);
        assertEquals("the other ball is taken off the table", 0, g.balls.size);
        assertTrue("without being potted", other.getComponent(PoolBall.class).isAvailable);
        for (int i = 0; i < 300 && !g.status.equals("win"); i++) {
            host.frames(1);
        }
        assertEquals("win", g.status);
        // The ball taken counts as the next pot of the run: 4 x 8 + 5 x 8 + 6 x 8.
        assertEquals(120, g.score);
    }

    @Test
    public void aCleanClearWinsFourStarsOpensTheNextLevelAndNextShowsItsPanel() {
        GameStateData g = play(0);
        shoot(0.5f);
        settle();
        assertEquals("win", g.status);
        assertEquals("get", textAnimation());
        WinView win = waitFor(WinView.class);
        // 8 for the pot and 5 lives x (110 - 8)
        assertEquals("518", ((Label) win.findActor("text_score")).getText().toString());
        assertTrue(win.findActor("hit_all").isVisible());
        assertEquals(4, saved("star_0"));
        assertEquals("level 2 is open", 2, saved("unlock"));

        Actor next = win.findActor("button_next");
        for (int i = 0; i < 300 && next.getTouchable() != Touchable.enabled; i++) {
            host.frames(1);
        }
        host.tap("button_next");
        for (int i = 0; i < 300 && child(PlayPanel.class) == null; i++) {
            host.frames(1);
        }
        assertTrue(host.currentScreen() instanceof MenuScreen2);
        assertEquals("LEVEL 2", host.text("text_level"));
        assertEquals(4, LevelData.instance.stars[0]);
        assertEquals(2, LevelData.instance.unlock);
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void theCueBallMayBePlacedOnlyClearOfBallsAndCushionsAndOnTheCloth() {
        GameStateData g = play(0);
        tap(new Vector2(1435, 400));
        host.frames(40);
        shoot(0.6f);
        settle();
        assertEquals("dead", g.status);

        Vector2 home = new Vector2(900, 800);
        drag(position(g.white), home);
        assertEquals(0, position(g.white).dst(home), 4);
        Object[][] cases = {
            {new Vector2(1435, 1150), true}, // 100 from the ball's centre
            {new Vector2(1435, 1162), false}, // 88: they would overlap
            {new Vector2(1000, 1380), true}, // 60 below the top cushion
            {new Vector2(1000, 1402), false}, // 38: the ball would sink into it
            {new Vector2(100, 800), false}, // past the left cushion, off the cloth
        };
        for (Object[] c : cases) {
            Vector2 to = (Vector2) c[0];
            drag(position(g.white), to);
            assertEquals(to + " allowed", c[1], position(g.white).dst(to) < 4);
            drag(position(g.white), home);
        }
    }

    @Test
    public void aScratchOnTheLastLifeStopsAtZeroLivesAndOffersAContinue() {
        GameStateData g = play(0);
        g.life = 1;
        tap(new Vector2(1435, 400));
        host.frames(40);
        shoot(0.6f);
        settle();
        assertEquals(0, g.life);
        assertEquals("die", g.status);
        host.frames(2);
        assertNotNull(child(ContinueView.class));
    }

    // ---------------------------------------------------------------- helpers

    /** Starts MainActivity, opens the map and plays this level (index) from its panel. */
    private GameStateData play(int level) {
        if (host != null) {
            host.destroy();
        }
        SharedPreferences.Editor saved = RuntimeEnvironment.getApplication()
                .getSharedPreferences("PGlevel", Context.MODE_PRIVATE).edit();
        saved.putInt("tuto", 1).putInt("unlock", level + 1).commit();
        host = Launch.toMap();
        host.tap("maptile" + (level + 1));
        host.frames(30);
        host.tap("button_play");
        for (int i = 0; i < 100 && !(host.currentScreen() instanceof GameScreen2); i++) {
            host.frames(1);
        }
        host.frames(20);
        assertTrue(host.screen(), host.currentScreen() instanceof GameScreen2);
        assertEquals("idle", GameStateData.instance.status);
        return GameStateData.instance;
    }

    /** Aims the ball into the pocket (at the ghost ball's place) and shoots it there. */
    private void potInto(Entity ball, Entity pocket) {
        Vector2 b = position(ball);
        aimAt(new Vector2(b).sub(position(pocket)).setLength(94.3f).add(b));
        shoot(0.7f);
        settle();
    }

    /** Aims as a player does: a tap on the point, then the fine wheel (a pixel is ~3 units). */
    private void aimAt(Vector2 point) {
        tap(point);
        host.frames(40);
        GameStateData g = GameStateData.instance;
        float off = new Vector2(point).sub(position(g.white)).angle(g.forceTarget);
        float down = -off * 10 * (g.onShootLineBall ? 8 : 1);
        Vector2 a = screen(host.find("aim_back").localToStageCoordinates(new Vector2(50, 190)));
        host.drag(a.x, a.y, a.x, a.y + down);
        host.frames(2);
    }

    /** Pulls the power bar down by this share of its height and lets go; the shot starts. */
    private void shoot(float power) {
        Actor front = host.find("force_front");
        Vector2 top = front.localToStageCoordinates(new Vector2(front.getWidth() / 2, front.getHeight()));
        Vector2 a = screen(new Vector2(top.x, top.y + 10));
        Vector2 b = screen(new Vector2(top.x, top.y - power * front.getHeight()));
        host.drag(a.x, a.y, b.x, b.y);
        for (int i = 0; i < 30 && !GameStateData.instance.status.equals("shooting"); i++) {
            host.frames(1);
        }
    }

    /** Plays frames until the shot's turn has been resolved. */
    private void settle() {
        for (int i = 0; i < 900 && GameStateData.instance.status.equals("shooting"); i++) {
            host.frames(1);
        }
        host.frames(2);
    }

    private void place(Entity ball, Vector2 p) {
        EntityMethod2.setPosition(ball, p);
        GameStateData.instance.needUpdateShootline = true;
        host.frames(1);
    }

    private GameEngine engine() {
        return ReflectionHelpers.getField(host.currentScreen(), "gameEngine");
    }

    private static Vector2 position(Entity e) {
        return EntityMethod2.getComponentPosition(e);
    }

    private Vector2 screen(Vector2 stagePoint) {
        return host.stage().stageToScreenCoordinates(new Vector2(stagePoint));
    }

    private void tap(Vector2 tablePoint) {
        Vector2 s = screen(engine().gameGroupSystem.gameGroup.localToStageCoordinates(new Vector2(tablePoint)));
        host.tap(s.x, s.y);
    }

    private void drag(Vector2 from, Vector2 to) {
        Group table = engine().gameGroupSystem.gameGroup;
        Vector2 a = screen(table.localToStageCoordinates(new Vector2(from)));
        Vector2 b = screen(table.localToStageCoordinates(new Vector2(to)));
        host.drag(a.x, a.y, b.x, b.y);
        host.frames(2);
    }

    private static void assertShownAt(Entity pocket) {
        Actor item = GameStateData.instance.item.getComponent(ActorComponent.class).actor;
        PoolHole hole = pocket.getComponent(PoolHole.class);
        assertNotNull("the item is on the table", item.getStage());
        assertEquals(new Vector2(hole.vx, hole.vy), new Vector2(item.getX(Align.center), item.getY(Align.center)));
    }

    private static void assertLineFollows(GameStateData g) {
        Vector2 line = new Vector2(g.ed).sub(g.st);
        assertEquals("the guide line runs along the aim", g.forceTarget.angle(), line.angle(), 0.2);
    }

    private <T extends Actor> T child(Class<T> type) {
        for (Actor a : host.stage().getRoot().getChildren()) {
            if (type.isInstance(a)) {
                return type.cast(a);
            }
        }
        return null;
    }

    private <T extends Actor> T waitFor(Class<T> type) {
        for (int i = 0; i < 400 && child(type) == null; i++) {
            host.frames(1);
        }
        assertNotNull(type.getSimpleName() + " never came: " + host.screen(), child(type));
        return child(type);
    }

    private static <T extends Actor> T find(Group g, Class<T> type) {
        for (Actor a : g.getChildren()) {
            T t = type.isInstance(a) ? type.cast(a) : a instanceof Group ? find((Group) a, type) : null;
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /** What the HUD's text spine plays: "miss", "excellent", "clearance", "get"... */
    private String textAnimation() {
        MySpineActor text = ReflectionHelpers.getField(child(GameUpView.class), "textSpineActor");
        return text.getAnimationState().getCurrent(0).getAnimation().getName();
    }

    private static int saved(String key) {
        return RuntimeEnvironment.getApplication().getSharedPreferences("PGlevel", Context.MODE_PRIVATE)
                .getInt(key, -1);
    }
}
