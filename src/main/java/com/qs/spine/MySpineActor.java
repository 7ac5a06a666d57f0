package com.qs.spine;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;

/**
 * Draws a MySpineStatus with its root bone at the actor's x/y. The actor's scale and rotation
 * are not applied; put it in a Group to transform it.
 */
public class MySpineActor extends Actor {

	final SkeletonRenderer renderer;
	final MySpineStatus status;

	public MySpineActor(SkeletonRenderer renderer, MySpineStatus status) {
		this.renderer = renderer;
		this.status = status;
	}

	/**
	 * Spine events and complete callbacks fire from here. act(0) poses the skeleton without
	 * advancing it.
	 */
	@Override
	public void act(float delta) {
		super.act(delta);
		status.animationState.update(delta);
		status.animationState.apply(status.skeleton);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		int blendSrc = batch.getBlendSrcFunc(), blendDst = batch.getBlendDstFunc();
		int blendSrcAlpha = batch.getBlendSrcFuncAlpha(), blendDstAlpha = batch.getBlendDstFuncAlpha();

		Skeleton skeleton = status.skeleton;
		// The actor colour tints the whole skeleton, so colour actions fade it.
		skeleton.getColor().set(getColor());
		skeleton.getColor().a *= parentAlpha;
		skeleton.setPosition(getX(), getY());
		skeleton.updateWorldTransform();
		// Meshes need a PolygonSpriteBatch; the renderer picks the right path from the batch type.
		renderer.draw(batch, skeleton);

		// Slots with other blend modes leave the batch changed, so the previous one is put back.
		batch.setBlendFunctionSeparate(blendSrc, blendDst, blendSrcAlpha, blendDstAlpha);
	}

	public AnimationState getAnimationState() {
		return status.animationState;
	}
}
