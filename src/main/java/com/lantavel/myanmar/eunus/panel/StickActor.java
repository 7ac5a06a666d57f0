/*
 * Builds the view of one cue stick as a 30-unit-wide group that takes no touches, choosing its
 * content by type. Type 0 is an image copied from a named actor in a UI layout, type 1 is a
 * looping spine animation, and type 2 is a texture; types 1 and 2 can add a particle effect at mid
 * height. For types 1 and 2 the built children are then moved into an inner group scaled by 1.25.
 * Assets are loaded synchronously while building, and spine, texture and particle paths are
 * recorded so dispose can release them once.
 */
package com.lantavel.myanmar.eunus.panel;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.esotericsoftware.spine.SkeletonData;
import com.lantavel.myanmar.eunus.PoolGame;
import com.qs.actor.MyParticleActor;
import com.qs.assets.MyAssets;
import com.qs.spine.MySpineActor;
import com.qs.spine.MySpineStatus;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;

public class StickActor extends Group implements Disposable {
	/**
	 * Set only when a particle path is given for type 1 or 2; otherwise it stays null.
	 */
	public MyParticleActor particleActor;
	boolean lazyload = true, unloaded = false;
	/**
	 * Paths that dispose unloads. Only initSpineEffect and initPictureEffect add to it.
	 */
	Array<String> tounload = new Array<String>();

	public StickActor(String path1, String path2, int type, float height) {
		// A type other than 0, 1 or 2 leaves the group empty with zero size.
		if (type == 0) {
			intCocosFile(path1, path2);
		} else if (type == 1) {
			initSpineEffect(path1, path2, height);

			// move the children into a wrapper group scaled up by 1.25; a copy is walked, because
			// each addActor takes the child out of this group's list
			Group group = new Group();
			group.setSize(30, height);
			group.setOrigin(Align.center);
			for (Actor it : getChildren().toArray())
				group.addActor(it);

			// The outer size grows by the same 1.25 so the scaled content fits. For height 100 the
			// group is 37.5 by 125, and the inner group is centred at (18.75, 62.5) and scales
			// about its own centre.
			setSize(30 * 1.25f, height * 1.25f);
			group.setPosition(30 * 1.25f / 2, height * 1.25f / 2, Align.center);
			group.setScale(1.25f);
			addActor(group);
		} else if (type == 2) {
			initPictureEffect(path1, path2, height);

			Group group = new Group();
			group.setSize(30, height);
			group.setOrigin(Align.center);
			for (Actor it : getChildren().toArray())
				group.addActor(it);

			setSize(30 * 1.25f, height * 1.25f);
			group.setPosition(30 * 1.25f / 2, height * 1.25f / 2, Align.center);
			group.setScale(1.25f);
			addActor(group);
		}

		setTouchable(Touchable.disabled);
	}

	private void intCocosFile(String path1, String path2) {
		if (lazyload) {
			unloaded = false;
			MyAssets.getManager().load(path1, ManagerUIEditor.class,
					new ManagerUILoader.ManagerUIParameter("ccs/"));
			MyAssets.getManager().finishLoading();
		}

		ManagerUIEditor ccs = MyAssets.getManager().get(path1);
		Group group = ccs.createGroup();

		// A new Image shares the drawable of the layout actor named path2, so only that picture is
		// kept, not the created group. The stick's height then comes from that image.
		Image it = new Image(((Image) group.findActor(path2)).getDrawable());
		it.setPosition(30 * 0.5f, 0, Align.bottom);
		addActor(it);

		setSize(30, it.getHeight());
	}

	private void initSpineEffect(String path1, String path2, float height) {
		if (lazyload) {
			unloaded = false;
			MyAssets.getManager().load(path1, SkeletonData.class);
			tounload.add(path1);
			if (path2 != null) {
				MyAssets.getManager().load(path2, ParticleEffect.class);
				tounload.add(path2);
			}
			MyAssets.getManager().finishLoading();
		}

		setSize(30, height);
		SkeletonData skeletonData = MyAssets.getManager().get(path1, SkeletonData.class);
		MySpineStatus status = new MySpineStatus(skeletonData);

		MySpineActor spineActor = new MySpineActor(
				PoolGame.getSkeletonRenderer(), status);

		// The first animation in the skeleton data loops on track 0, so the file must hold at
		// least one animation.
		String name = status.skeletondata.getAnimations().get(0).getName();

		status.animationState.setAnimation(0, name, true);

		spineActor.setPosition(30 * 0.5f, 0, Align.bottom);
		addActor(spineActor);

		if (path2 != null) {
			// Each stick builds its own ParticleEffect copied from the loaded asset, so several
			// actors never run the same effect instance.
			ParticleEffect particleEffect = new ParticleEffect(
					MyAssets.getManager().get(path2, ParticleEffect.class));
			particleActor = new MyParticleActor(particleEffect);
			particleActor.setPosition(30f * 0.5f, height * 0.5f);
			addActor(particleActor);
		}

	}

	private void initPictureEffect(String path1, String path2, float height) {
		if (lazyload) {
			unloaded = false;
			MyAssets.getManager().load(path1, Texture.class,
					ManagerUILoader.textureParameter);
			tounload.add(path1);
			if (path2 != null) {
				MyAssets.getManager().load(path2, ParticleEffect.class);
				tounload.add(path2);
			}
			MyAssets.getManager().finishLoading();
		}

		setSize(30, height);
		Texture texture = MyAssets.getManager().get(path1, Texture.class);
		Image it = new Image(texture);
		it.setPosition(30 * 0.5f, 0, Align.bottom);
		addActor(it);
		if (path2 != null) {
			ParticleEffect particleEffect = new ParticleEffect(
					MyAssets.getManager().get(path2, ParticleEffect.class));
			particleActor = new MyParticleActor(particleEffect);
			particleActor.setPosition(30f * 0.5f, height * 0.5f);
			addActor(particleActor);
		}
	}

	@Override
	public void dispose() {
		if (lazyload)
			if (!unloaded) {
				unloaded = true;
				// Each recorded path is unloaded once, and the unloaded flag turns any further
				// call into a no-op.
				for (String it : tounload)
					MyAssets.getManager().unload(it);
			}
	}

}
