package com.lantavel.myanmar.eunus.data;

/**
 * Holds two point indices and a percent. No interpolation happens here.
 */
public class HolePostion {
    public float percent;
    public int pointleftindex, pointrightindex;

    public HolePostion(int pointleftindex, int pointrightindex, float percent) {
        this.pointleftindex = pointleftindex;
        this.pointrightindex = pointrightindex;
        this.percent = percent;
    }


}
