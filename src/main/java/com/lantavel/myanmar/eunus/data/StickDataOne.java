/*
 * Plain record for one cue: name, texture path, star tier and unlock rule, plus optional animation
 * and effect fields. The five-argument constructor leaves aniPath and effPath null and leaves
 * effType and effHeight at 0. The nine-argument form sets every field.
 */
package com.lantavel.myanmar.eunus.data;

public class StickDataOne {
    public String name;
    public String path;
    public int star;
    public int unlocktype;
    public int unlocklevel;

    public String aniPath;
    public String effPath;
    public int effType = 0;
    public int effHeight;

    public StickDataOne(String name, String path, int star, int unlocktype, int unlocklevel) {
        this.name = name;
        this.path = path;
        this.star = star;
        this.unlocktype = unlocktype;
        this.unlocklevel = unlocklevel;
    }

    public StickDataOne(String name, String path, int star, int unlocktype, int unlocklevel, String aniPath, String effPath, int effType, int effHeight) {
        this.name = name;
        this.path = path;
        this.star = star;
        this.unlocktype = unlocktype;
        this.unlocklevel = unlocklevel;
        this.aniPath = aniPath;
        this.effPath = effPath;
        this.effType = effType;
        this.effHeight = effHeight;
    }
}
