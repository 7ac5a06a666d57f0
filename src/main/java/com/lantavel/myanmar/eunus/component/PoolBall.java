/*
 * Ashley component holding one ball's simulation state: position, linear velocity, roll velocity
 * (rvx, rvy), spin w, orientation quaternion, visibility and pocket status. Setters copy vector
 * components into the float fields. Getters return new Vector2 objects, so changing a returned
 * vector does not move or speed up the ball.
 */
package com.lantavel.myanmar.eunus.component;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector2;

public class PoolBall implements Component {
    public final float rad;
    public float x, y;
    public float vx, vy;
    public float rvx, rvy;
    public float ix, iy;
    public float ivx, ivy;
    public float w;
    public boolean iset;
    public final Quaternion quat = new Quaternion();
    public float vis;
    public int ballchoose;
    public PoolHole inHole;
    public boolean isAvailable = true;

    public PoolBall(float x, float y, float rad, int ballchoose) {
        iset = false;
        vis = 1;

        this.x = x;
        this.y = y;
        this.rad = rad;

        this.ballchoose = ballchoose;
    }

    /**
     * Multiplies quat by a rotation of -90 to 90 degrees about an axis with random components, so
     * the visible orientation changes while earlier turns are kept.
     */
    public void addRandomRotation() {
        Quaternion newQuat = new Quaternion();
        newQuat.setFromAxis(MathUtils.random(-1f, 1f), MathUtils.random(-1f, 1f), MathUtils.random(-1f, 1f), MathUtils.random(-90f, 90f));
        quat.mul(newQuat);
    }

    /**
     * Clears all motion and the pocket link, but keeps position, quat, vis and isAvailable.
     */
    public void reset() {
        vx = vy = rvx = rvy = w = 0;
        inHole = null;
    }

    public Vector2 getPosition() {
        return new Vector2(x, y);
    }

    public void setTransform(Vector2 pos) {
        x = pos.x;
        y = pos.y;
    }

    public Vector2 getVelocity() {
        return new Vector2(vx, vy);
    }

    public void setVelocity(Vector2 vel) {
        vx = vel.x;
        vy = vel.y;
    }

    public void setRollVelocity(Vector2 rollVel) {
        rvx = rollVel.x;
        rvy = rollVel.y;
    }

    public void setRRoll(float roll) {
        w = roll;
    }
}
