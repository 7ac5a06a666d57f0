/*
 * Persistent store named PGFlurry that lets each analytics event fire only once per saved store.
 * It keeps per-level first-enter and first-complete flags and four tutorial flags, all loaded from
 * saved integers that default to 0. Each reporting method checks its flag and returns if it is
 * already set. Otherwise it sets the flag to 1 in memory and storage, flushes, and then sends the
 * event through the platform doodleHelper. The arrays are sized from LevelData.instance.levelpath,
 * so LevelData.init must run before init here or construction fails.
 */
package com.lantavel.myanmar.eunus.data;

import com.lantavel.myanmar.eunus.PoolBase;
import com.lantavel.myanmar.eunus.PoolGame;
import com.qs.data.Data;

public class FlurryData extends Data {
    public static FlurryData instance;
    public static void init() {
        instance = new FlurryData();
    }
    public boolean levelfirst = false;
    public int firstEnter[] = new int[LevelData.instance.levelpath.size];
    public int firstComplete[] = new int[LevelData.instance.levelpath.size];
    public int tutorial_drag_cue;
    public int tutorial_drag_power;
    public int tutorial_ball_in;
    public int tutorial_achievement;

    public FlurryData() {
        super("PGFlurry");
        for (int i = 0; i < firstEnter.length; i++) {
            firstEnter[i] = getInteger("firstEnter" + i, 0);
        }
        for (int i = 0; i < firstComplete.length; i++) {
            firstComplete[i] = getInteger("firstComplete" + i, 0);
        }
        tutorial_drag_cue = getInteger("tutorial_drag_cue", 0);
        tutorial_drag_power = getInteger("tutorial_drag_power", 0);
        tutorial_ball_in = getInteger("tutorial_ball_in", 0);
        tutorial_achievement = getInteger("tutorial_achievement", 0);
    }

    /**
     * index must lie below the level count or the array access throws. The event category takes
     * getLevelRange's suffix, so with gameid 23 a level_show event goes under Level_3.
     */
    public void firstEnter(int index) {
        if (firstEnter[index] == 0) {
            firstEnter[index] = 1;
            putInteger("firstEnter" + index, 1);
            flush();
            PoolGame.getGame().platformAll.doodleHelper.flurry("Level" + instance.getLevelRange(), "level_show", "" + index);
        }
    }

    /**
     * Same once-only pattern as firstEnter, but sends a level_complete action for the level index.
     */
    public void firstComplete(int index) {
        if (firstComplete[index] == 0) {
            firstComplete[index] = 1;
            putInteger("firstComplete" + index, 1);
            flush();
            PoolGame.getGame().platformAll.doodleHelper.flurry("Level" + instance.getLevelRange(), "level_complete", "" + index);
        }
    }

    /**
     * The four tutorial methods share one pattern: the flag's own name serves as the storage key,
     * the event action and the label, all under the Tutorial category.
     */
    public void Ftutorial_drag_cue() {
        if (tutorial_drag_cue == 0) {
            tutorial_drag_cue = 1;
            putInteger("tutorial_drag_cue", 1);
            flush();
            PoolGame.getGame().platformAll.doodleHelper.flurry("Tutorial", "tutorial_drag_cue", "tutorial_drag_cue");
        }
    }

    public void Ftutorial_drag_power() {
        if (tutorial_drag_power == 0) {
            tutorial_drag_power = 1;
            putInteger("tutorial_drag_power", 1);
            flush();
            PoolGame.getGame().platformAll.doodleHelper.flurry("Tutorial", "tutorial_drag_power", "tutorial_drag_power");
        }
    }

    public void Ftutorial_ball_in() {
        if (tutorial_ball_in == 0) {
            tutorial_ball_in = 1;
            putInteger("tutorial_ball_in", 1);
            flush();
            PoolGame.getGame().platformAll.doodleHelper.flurry("Tutorial", "tutorial_ball_in", "tutorial_ball_in");
        }
    }

    public void Ftutorial_achievement() {
        if (tutorial_achievement == 0) {
            tutorial_achievement = 1;
            putInteger("tutorial_achievement", 1);
            flush();
            PoolGame.getGame().platformAll.doodleHelper.flurry("Tutorial", "tutorial_achievement", "tutorial_achievement");
        }
    }

    /**
     * Integer division buckets gameid in tens: 0 to 9 give _1, 10 to 19 give _2, and 23 gives _3.
     */
    public String getLevelRange() {
        return "_" + (PoolBase.getBase().gameid / 10 + 1);
    }


}
