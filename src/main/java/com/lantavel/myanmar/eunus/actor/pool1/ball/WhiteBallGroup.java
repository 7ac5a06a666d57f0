/*
 * Passes its texture straight to the shadowed ball group, adding nothing.
 */
package com.lantavel.myanmar.eunus.actor.pool1.ball;

import com.badlogic.gdx.graphics.Texture;

public class WhiteBallGroup extends BaseBallGroup {
	
	public WhiteBallGroup(Texture t) {
		super(t);
	}

}
