package com.qs.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Plays a frame animation. dtime is the time played so far; the animation's play mode decides
 * what shows once it passes the duration. The actor takes the size of the first frame, so atlas
 * frames trimmed by the packer keep their place inside it.
 */
public class MyAnimationActor extends Actor {

	public float dtime;
	public Animation<TextureRegion> anim;

	public MyAnimationActor(Animation<TextureRegion> anim) {
		this.anim = anim;
		TextureRegion first = anim.getKeyFrames()[0];
		if (first instanceof TextureAtlas.AtlasRegion) {
			TextureAtlas.AtlasRegion region = (TextureAtlas.AtlasRegion) first;
			setSize(region.originalWidth, region.originalHeight);
		} else {
			setSize(first.getRegionWidth(), first.getRegionHeight());
		}
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		dtime += delta;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

		TextureRegion frame = anim.getKeyFrame(dtime);
		float x = 0, y = 0, width = getWidth(), height = getHeight();
		if (frame instanceof TextureAtlas.AtlasRegion) {
			// A trimmed frame covers only part of the original image, offset from its bottom left.
			TextureAtlas.AtlasRegion region = (TextureAtlas.AtlasRegion) frame;
			float sx = getWidth() / region.originalWidth, sy = getHeight() / region.originalHeight;
			x = region.offsetX * sx;
			y = region.offsetY * sy;
			width = region.packedWidth * sx;
			height = region.packedHeight * sy;
		}
		batch.draw(frame, getX() + x, getY() + y, getOriginX() - x, getOriginY() - y, width, height,
				getScaleX(), getScaleY(), getRotation());
	}
}
