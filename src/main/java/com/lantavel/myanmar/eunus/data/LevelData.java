/*
 * Loads the level list from a CSV asset and keeps saved progress in the PGlevel store: stars per
 * level, the unlock point, owned cues and several tutorial and view flags. The constructor builds
 * running level totals per page from assets.mapData. From those it derives per-page star sums,
 * completion fractions and the page containing the unlock point. win then updates the same tallies
 * in place after a level is cleared. The other setters write one value and flush at once.
 * PoolGame's assets must be loaded before init.
 */
package com.lantavel.myanmar.eunus.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.lantavel.myanmar.eunus.PoolGame;
import com.lantavel.myanmar.eunus.PoolSetting;
import com.qs.data.Data;

public class LevelData extends Data {
    public static LevelData instance;
    public int unlockpage;
    /**
     * Best star count per level index, 0 if never cleared, at most 4.
     */
    public int stars[];
    public int viewpage;
    public int tuto;

    public int rateShowed;

    public int sticktuto;
    public int unlock, nunlock;//下一关
    public int nlvid = 0, nlvstar = 0;
    public boolean stickunlock[];
    /**
     * lvcount[i] is the total number of levels on pages 0 to i. starscount[j] counts the levels
     * with at least j stars; slot 0 stays unused.
     */
    public int lvcount[], starscount[];
    public int pagecount[], pagecomplete[];
    /**
     * Share of a page's maximum stars earned, taking 4 stars per level as the maximum.
     */
    public float pagepercent[];
    public final Array<String> levelpath;
    public final IntArray lifes;

    public static void init() {
        instance = new LevelData();
    }

    LevelData() {
        super("PGlevel");
        levelpath = new Array<String>();
        lifes = new IntArray();
        String fileName = "data1/Levels.csv";
        // An alternate level sheet is used when debug4 is set, or otherwise when debug5 is set.
        if (PoolSetting.debug4) {
            fileName = "data1/Levels1.csv";
        } else if (PoolSetting.debug5) {
            fileName = "data1/Levels2.csv";
        }
        String text = Gdx.files.internal(fileName).readString().replaceAll("\r\n", "\n").replaceAll("\r", "\n");
        String lines[] = text.split("\n");
        String[][] rows = new String[lines.length][];
        // The first three lines are skipped as headers, so rows 0–2 stay null. Column 0
        // is the level path and column 2 its life count. A row needs at least three fields.
        for (int i = 3; i < lines.length; i++) {
            rows[i] = lines[i].split(",");
            levelpath.add(rows[i][0]);
            int life = Integer.parseInt(rows[i][2]);
            lifes.add(life);
        }
        starscount = new int[5];
        stars = new int[levelpath.size];
        for (int i = 0; i < levelpath.size; i++) {
            stars[i] = getInteger("star_" + i, 0);
            if (PoolSetting.debug) {
                stars[i] = 4;
            }

            // A level with 3 stars adds one to starscount[1], [2] and [3]. Star values must stay
            // at 4 or below to fit the five slots.
            for (int j = 1; j <= stars[i]; j++) {
                starscount[j]++;
            }
        }
        stickunlock = new boolean[StickData.stickcount];
        stickunlock[0] = true;
        for (int i = 1; i < StickData.stickcount; i++) {
            stickunlock[i] = getBoolean("stick_" + i, false);
            if (PoolSetting.debug) {
                stickunlock[i] = true;
            }
        }
        unlock = getInteger("unlock", 1);
        if (PoolSetting.debug) {
            unlock = 999;
        }
        rateShowed = getInteger("rate_showed", 0);
        tuto = getInteger("tuto", 0);
        sticktuto = getInteger("sticktuto", 0);
        viewpage = getInteger("viewpage", 0);
        nunlock = unlock;
        nlvid = -1;
        nlvstar = -1;
        lvcount = new int[PoolGame.getGame().assets.mapData.length];
        pagecount = new int[PoolGame.getGame().assets.mapData.length];
        pagecomplete = new int[PoolGame.getGame().assets.mapData.length];
        pagepercent = new float[PoolGame.getGame().assets.mapData.length];
        // Example: pages of 20 and 30 levels give lvcount {20, 50} and pagecount {20, 30}.
        for (int i = 0; i < lvcount.length; i++) {
            if (i == 0) {
                lvcount[i] = PoolGame.getGame().assets.mapData[i].all;
            } else {
                lvcount[i] = PoolGame.getGame().assets.mapData[i].all + lvcount[i - 1];
            }
            pagecount[i] = PoolGame.getGame().assets.mapData[i].all;
        }
        // Each level's stars go to the first page whose running total exceeds its index, so with
        // lvcount {20, 50} level 20 counts toward page 1.
        for (int i = 0; i < levelpath.size; i++) {
            for (int j = 0; j < lvcount.length; j++) {
                if (lvcount[j] > i) {
                    pagecomplete[j] += stars[i];
                    break;
                }
            }
        }
        for (int i = 0; i < lvcount.length; i++) {
            // For example, 40 stars on a 20-level page gives 40 / 20 / 4 = 0.5.
            pagepercent[i] = pagecomplete[i] * 1f / pagecount[i] / 4f;
        }
        // Stops at the first page whose total exceeds unlock. If no page does, unlockpage is left
        // on the last page.
        for (int i = 0; i < lvcount.length; i++) {
            unlockpage = i;
            if (lvcount[i] > unlock) {
                break;
            }
        }
    }

    /**
     * Removes the level's old stars from the tallies, adds back the better of the old and new
     * counts, saves that value, and raises nunlock to at least id + 2. Returns true only when
     * nunlock rose above the previous unlock and does not exceed the level count.
     */
    public boolean win(int id, int star) {
        for (int i = 1; i <= stars[id]; i++) {
            starscount[i]--;
        }
        int pageid = 0;
        for (int i = 0; i < lvcount.length; i++) {
            if (lvcount[i] > id) {
                pageid = i;
                break;
            }
            // An id past every page total leaves pageid on the last page.
            pageid = i;
        }
        pagecomplete[pageid] -= stars[id];

        nlvid = id;
        nlvstar = Math.max(star, stars[id]);
        for (int i = 1; i <= nlvstar; i++) {
            starscount[i]++;
        }
        pagecomplete[pageid] += nlvstar;
        pagepercent[pageid] = pagecomplete[pageid] * 1f / pagecount[pageid] / 4f;
        int lastunlock = unlock;
        nunlock = Math.max(nunlock, id + 2);
        // unlock itself changes only after it reaches the level count; before that, only nunlock
        // advances.
        if (unlock >= levelpath.size) {
            unlock = nunlock;
        }

        for (int i = 0; i < lvcount.length; i++) {
            if (lvcount[i] > nunlock) {
                unlockpage = i;
                break;
            }
        }
        putInteger("star_" + id, nlvstar);
        putInteger("unlock", nunlock);
        flush();
        if (nunlock > levelpath.size) {
            return false;
        } else {
            return nunlock > lastunlock;
        }
    }

    public void unlockStick(int index) {
        stickunlock[index] = true;
        putBoolean("stick_" + index, true);
        flush();
        PoolGame.getGame().platformAll.doodleHelper.flurry("Cue", "cue_get", "" + index);
    }

    public void setTuto(int step) {
        tuto = step;
        putInteger("tuto", tuto);
        flush();
    }

    public void rateShowed() {
        rateShowed = 1;
        putInteger("rate_showed", 1);
        flush();
    }

    public void updateStickTuto(int sticktuto) {
        this.sticktuto = sticktuto;
        putInteger("sticktuto", this.sticktuto);
        flush();
    }

    public void setViewpage(int viewpage) {
        this.viewpage = viewpage;
        putInteger("viewpage", viewpage);
        flush();
    }

}
