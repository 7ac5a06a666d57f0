/*
 * Static debug switches, all off. The static block makes debug4 or debug5 also switch on debug3
 * and debug, so changing either of those starting values has a knock-on effect.
 */
package com.lantavel.myanmar.eunus;

public class PoolSetting {

    public static boolean debug6 = false;
    public static boolean debug5 = false;
    public static boolean debug4 = false;
    public static boolean debug3 = false;
    public static boolean debug = false;
    public static boolean debug1 = false;
    public static boolean debug2 = false;
    static {
        if( debug4 ) {
            debug3 = true;
            debug = true;
        }
        if( debug5 ) {
            debug3 = true;
            debug = true;
        }
    }

}
