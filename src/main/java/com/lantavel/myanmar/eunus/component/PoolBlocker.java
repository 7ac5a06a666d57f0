package com.lantavel.myanmar.eunus.component;

import com.badlogic.ashley.core.Component;

/**
 * A cushion or wall: the segment from (x0, y0) to (x1, y1) that balls bounce off.
 */
public class PoolBlocker implements Component {
    public float x0, y0;
    public float x1, y1;

    public PoolBlocker(float x0, float y0, float x1, float y1) {
        this.x0 = x0;
        this.y0 = y0;
        this.x1 = x1;
        this.y1 = y1;
    }
}
