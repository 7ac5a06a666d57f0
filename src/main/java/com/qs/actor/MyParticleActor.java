/*
 * Wraps a ParticleEffect as a scene actor that moves the effect to the actor position each frame
 * and advances it with scaled time.
 */
package com.qs.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;

public class MyParticleActor extends AnchorActor {

	/**
	 * Multiplies the frame delta: 0.5 runs the effect at half speed, and 0 freezes it.
	 */
	public float timescale = 1;
	ParticleEffect particleEffect;

	public MyParticleActor(ParticleEffect particleEffect, boolean isStart) {
		this.particleEffect = particleEffect;
		// With isStart false, the caller has to start the effect.
		if(isStart) particleEffect.start();
	}

	public MyParticleActor(ParticleEffect particleEffect) {
		this(particleEffect, true);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// A hidden actor neither moves nor advances its effect, so the effect resumes where it
		// stopped once the actor is shown again.
		if(isVisible()){
			particleEffect.setPosition(getX(), getY());
			particleEffect.update(delta * timescale);
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// The blend function is put back afterwards, undoing blend changes the emitters may make.
		int blendDstFunc = batch.getBlendDstFunc();
		int blendSrcFunc = batch.getBlendSrcFunc();
		particleEffect.draw(batch);
		batch.setBlendFunction(blendSrcFunc, blendDstFunc);
	}

	public ParticleEffect getParticleEffect() {
		return particleEffect;
	}
}
