package com.lantavel.myanmar.eunus.component;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.math.Vector2;

/**
 * A pocket. (x, y) is its physics centre and (vx, vy) the place where it is drawn; rad is the
 * distance from the centre within which a ball is captured.
 */
public class PoolHole implements Component {
    public float x, y;
    public float vx, vy;
    public float rad;

    public PoolHole(float x, float y, float viewx, float viewy, float rad) {
        this.x = x;
        this.y = y;
        this.vx = viewx;
        this.vy = viewy;
        this.rad = rad;
    }

    /**
     * Returns a new Vector2 on each call, so changing it does not move the hole.
     */
    public Vector2 getPosition() {
        return new Vector2(x, y);
    }
}
