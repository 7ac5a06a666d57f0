/*
 * Moves every child of the stage root into a new wrapper group and adds the wrapper back to the
 * stage, then adds the given actor last, so the actor draws above everything that was on screen.
 */
package com.lantavel.myanmar.eunus.frame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;

public class FrameShow {

	public static void showOne(Stage stage, final Actor actor) {
		Group root = stage.getRoot();
		Group wrapper = new Group() {
			FrameBuffer frameBuffer = new FrameBuffer(Pixmap.Format.RGB888,
					Gdx.graphics.getWidth() / 8, Gdx.graphics.getHeight() / 8,
					false);

			@Override
			public void draw(Batch batch, float parentAlpha) {
				super.draw(batch, parentAlpha);
				// The wrapper flushes the batch right after drawing its children, before anything
				// drawn after it.
				batch.flush();
			}
		};
		// The wrapper takes over the root's position and size while the root goes to the origin,
		// so the moved children keep their place on screen.
		wrapper.setBounds(root.getX(), root.getY(), root.getWidth(),
				root.getHeight());
		root.setPosition(0, 0);
		// A copy is walked, because each addActor takes the child out of the root's list.
		for (Actor child : root.getChildren().toArray()) {
			wrapper.addActor(child);
		}
		stage.addActor(wrapper);
		stage.addActor(actor);
	}
}
