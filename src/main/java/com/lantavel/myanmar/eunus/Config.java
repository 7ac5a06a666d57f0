/*
 * Holds physics and table-size tuning values as static fields. load reads a CSV file and
 * overwrites a non-final field when a row's key matches it, so callers must load before reading a
 * field if they want the file's value. PoolBase.loadConfig feeds it config.csv, and
 * PoolGame.create runs that first. The final radius and table sizes are not affected by the file.
 */
package com.lantavel.myanmar.eunus;

import com.badlogic.gdx.files.FileHandle;

public class Config {
    /**
     * Half of a 94.3-unit ball diameter, which gives a radius of 47.15.
     */
    public static final float BALL_RADIUS = 94.3f / 2;

    public static float ROLL_K = 1.5811388f;

    public static float ROLLW_FORCE_K = 0.15f;

    public static float BLOCK_HIT_LOST = 0.8f;

    public static float FORCE = 1500f;

    public static float ROLLFORCE = 100f;

    public static float GRAVITY = 3600f;

    public static float BLOCKER_FORCE = 1200f;

    public static float MAX_FORCE = 4000f;

    public static final float TABLE_WIDTH = 2870f;

    public static final float TABLE_HEIGHT = 1610f;

    public static final float TABLE_WIDTH3 = 2530f;

    public static final float TABLE_HEIGHT3 = 1270f;

    // Each CSV row holds the key in column 1 and its value in column 2.
    public static void load(FileHandle file) {
        String s = file.readString().replaceAll("\r\n", "\n").replaceAll("\r", "\n");// normalize line endings
        String str[] = s.split("\n");
        String[][] content = new String[str.length][];
        for (int y = 0; y < content.length; y++) {
            // Splitting on plain commas does no quote handling. A blank row splits to a single
            // element, so reading column 1 on the next line throws. The catch below prints that
            // error, skips the row and goes on.
            content[y] = str[y].split(",");
            try {
                String key = content[y][1];

                if (key.equalsIgnoreCase("ROLL_K")) {
                    // A matching key with no third column, or with a value that is not a number,
                    // throws here. The field then keeps its previous value.
                    ROLL_K = Float.parseFloat(content[y][2]);
                }
                if (key.equalsIgnoreCase("ROLLW_FORCE_K")) {
                    ROLLW_FORCE_K = Float.parseFloat(content[y][2]);
                }
                if (key.equalsIgnoreCase("BLOCK_HIT_LOST")) {
                    BLOCK_HIT_LOST = Float.parseFloat(content[y][2]);
                }
                if (key.equalsIgnoreCase("FORCE")) {
                    FORCE = Float.parseFloat(content[y][2]);
                }
                if (key.equalsIgnoreCase("ROLLFORCE")) {
                    ROLLFORCE = Float.parseFloat(content[y][2]);
                }
                if (key.equalsIgnoreCase("GRAVITY")) {
                    GRAVITY = Float.parseFloat(content[y][2]);
                }
                if (key.equalsIgnoreCase("BLOCKER_FORCE")) {
                    BLOCKER_FORCE = Float.parseFloat(content[y][2]);
                }
                if (key.equalsIgnoreCase("MAX_FORCE")) {
                    MAX_FORCE = Float.parseFloat(content[y][2]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
