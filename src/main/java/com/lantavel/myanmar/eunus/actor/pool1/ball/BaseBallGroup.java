/*
 * Builds a 94.3-unit square scene2d group with a shadow image added before the ball image, so the
 * shadow draws beneath it. Every instance shares one static shadow texture, created when the class
 * loads.
 */
package com.lantavel.myanmar.eunus.actor.pool1.ball;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.lantavel.myanmar.eunus.Config;

public class BaseBallGroup extends Group {

	public BallImage ball;
	static Texture shadowTexture = new Texture("shadow.png");
	public final Image shadow;
	public BaseBallGroup(Texture t) {
		setSize(94.3f, 94.3f);
		shadowTexture.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
		shadow = new Image(shadowTexture);
		shadow.setPosition(Config.BALL_RADIUS, Config.BALL_RADIUS,1);
		shadow.setOrigin(1);
		shadow.setScale(1);
		shadow.setColor(1, 1, 1, 0.9f);
		shadow.addAction(new Action() {
			
			// shifts the shadow with the ball's distance from the point (1435, 805)
			@Override
			public boolean act(float delta) {
				float x = BaseBallGroup.this.getX(1) - 1435f;
				float y = BaseBallGroup.this.getY(1) - 805f;
				// Scales the offset from that point by 47.15/3000: a group centered 300 to its
				// right moves the shadow 4.715 right.
				x = x * 47.15f / 3000f;
				y = y * 47.15f / 3000f;
				shadow.setPosition(Config.BALL_RADIUS + x, Config.BALL_RADIUS + y, 1);
				// Returning false keeps the action on the shadow, so it runs again every frame.
				return false;
			}
		});
		addActor(shadow);

		ball = new BallImage(t);
		ball.setOrigin(1);
		addActor(ball);

	}
	
	

}
