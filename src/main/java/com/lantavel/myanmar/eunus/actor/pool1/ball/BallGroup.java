/*
 * Extends the shadowed ball group with a stored ball number.
 */
package com.lantavel.myanmar.eunus.actor.pool1.ball;

import com.badlogic.gdx.graphics.Texture;

public class BallGroup extends BaseBallGroup {
	public int ballNum;
	public BallGroup(Texture t,int num) {
		super(t);
		ballNum = num;
	}
}
