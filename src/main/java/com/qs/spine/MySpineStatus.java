package com.qs.spine;

import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;

/**
 * The state of one spine instance: its own skeleton and animation state over shared
 * SkeletonData. MySpineActor advances and draws it.
 */
public class MySpineStatus {

	public final SkeletonData skeletondata;
	final Skeleton skeleton;
	public final AnimationState animationState;

	public MySpineStatus(SkeletonData skeletondata) {
		this.skeletondata = skeletondata;
		skeleton = new Skeleton(skeletondata);
		animationState = new AnimationState(new AnimationStateData(skeletondata));
	}
}
