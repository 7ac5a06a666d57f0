/*
 * Persistent store named PGAB. Each construction writes abversion0 as 1 and flushes, so init
 * overwrites that key every time it runs.
 */
package com.lantavel.myanmar.eunus.data;

import com.qs.data.Data;

public class AbTestData extends Data {
    public static AbTestData instance;
    public static void init() {
        instance = new AbTestData();
    }
    private int abversion = 0;
    private int abversion1 = 0;
    public AbTestData() {
        super("PGAB");
        putInteger("abversion0",1);
        flush();
    }
}
