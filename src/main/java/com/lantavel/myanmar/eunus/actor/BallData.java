/*
 * Holds one ball's number together with the Vector2 position given at construction.
 */
package com.lantavel.myanmar.eunus.actor;

import com.badlogic.gdx.math.Vector2;

public class BallData {
    public Vector2 ballPosition;
    public int ballNum;

    public BallData(Vector2 ballPosition, int ballNum) {
        this.ballPosition = ballPosition;
        this.ballNum = ballNum;
    }
}
