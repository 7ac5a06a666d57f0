package com.lantavel.myanmar.eunus.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import device.Host;

/**
 * Progress as LevelData keeps it in the PGlevel store: the map has 14 pages and 295 levels
 * (Assets.mapData): page 0 holds levels 0..23, page 1 24..47, page 4 (11 levels) 96..106.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class LevelDataTest {

    @Test
    public void eachPageShowsItsStarsOutOfFourPerLevel() {
        SharedPreferences.Editor saved = store().edit().putInt("unlock", 108)
                .putInt("star_0", 4).putInt("star_23", 2).putInt("star_24", 3);
        for (int i = 96; i <= 106; i++) {
            saved.putInt("star_" + i, 4);
        }
        saved.commit();
        Host.launch();

        LevelData data = LevelData.instance;
        assertEquals(6 / 96f, data.pagepercent[0], 1e-6);
        assertEquals(3 / 96f, data.pagepercent[1], 1e-6);
        assertEquals(1f, data.pagepercent[4], 0);
        assertEquals(0f, data.pagepercent[5], 0);
        // levels with at least 1, 2, 3 and 4 stars
        assertArrayEquals(new int[] {0, 14, 14, 13, 12}, data.starscount);
    }

    @Test
    public void aWinKeepsTheBestStarsAndOpensOnlyTheLevelAfterIt() {
        // Levels 0..4 are open, 4 is the one to play; level 2 was won with 3 stars.
        store().edit().putInt("unlock", 5).putInt("star_2", 3).commit();
        Host.launch();

        LevelData played = LevelData.instance;
        assertTrue("winning the current level opens the next", played.win(4, 2));
        assertEquals(2, saved("star_4"));
        assertEquals(6, saved("unlock"));
        assertEquals("the page's share rises at once", (3 + 2) / 96f, played.pagepercent[0], 1e-6);

        // The game is started again for each play: LevelData reads back what was saved.
        LevelData replay = new LevelData();
        assertEquals(6, replay.unlock);
        assertFalse("a replay opens nothing", replay.win(2, 1));
        assertEquals("a replay keeps the best stars", 3, saved("star_2"));
        assertEquals("a replay closes nothing", 6, saved("unlock"));

        // What the wins left in memory is what a restart computes from the saved stars.
        LevelData restart = new LevelData();
        for (LevelData memory : new LevelData[] {played, replay}) {
            assertArrayEquals(memory.starscount, restart.starscount);
            assertArrayEquals(memory.pagecomplete, restart.pagecomplete);
            assertEquals(memory.pagepercent[0], restart.pagepercent[0], 0);
        }
    }

    @Test
    public void theMapOpensUpToThePageOfTheFirstLockedLevel() {
        Host.launch();
        // unlock (levels open) -> unlockpage (the page holding level index unlock, or the last)
        int[][] cases = {{1, 0}, {23, 0}, {24, 1}, {47, 1}, {48, 2}, {294, 13}, {295, 13}};
        for (int[] c : cases) {
            store().edit().putInt("unlock", c[0]).commit();
            assertEquals("unlock " + c[0], c[1], new LevelData().unlockpage);
        }

        // Winning index 46 opens 47, the last of page 1: the first locked level is then on page 2.
        store().edit().putInt("unlock", 47).commit();
        LevelData data = new LevelData();
        assertTrue(data.win(46, 1));
        assertEquals(2, data.unlockpage);
        assertEquals(2, new LevelData().unlockpage);

        // The last level has nothing after it to open.
        store().edit().putInt("unlock", 295).commit();
        assertFalse(new LevelData().win(294, 3));
        assertEquals(3, saved("star_294"));
    }

    private static SharedPreferences store() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("PGlevel", Context.MODE_PRIVATE);
    }

    private static int saved(String key) {
        return store().getInt(key, -1);
    }
}
