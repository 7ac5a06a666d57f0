/*
 * Shows one numbered cue stick entry from a UI layout and keeps its status markers in step with
 * the user's chosen stick. A never-ending action checks every frame whether this id is chosen,
 * locked or free to use, and shows the matching markers. Clicking the use marker stores this id as
 * the chosen stick, and the next frame reflects that. setStar and setStick pick which star and
 * which stick picture are shown, and the stick set through setStick bobs while this id is chosen.
 * Layout and optional spine assets are loaded synchronously and released by dispose.
 */
package com.lantavel.myanmar.eunus.panel;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.esotericsoftware.spine.SkeletonData;
import com.lantavel.myanmar.eunus.PoolBase;
import com.lantavel.myanmar.eunus.PoolGame;
import com.lantavel.myanmar.eunus.data.LevelData;
import com.lantavel.myanmar.eunus.data.UserData;
import com.lantavel.myanmar.eunus.sound.SoundPlayer;
import com.qs.assets.AssetsValues;
import com.qs.assets.MyAssets;
import com.qs.listener.ShadowClickListener;
import com.qs.spine.MySpineActor;
import com.qs.spine.MySpineStatus;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;

public class StickItem extends Group implements Disposable {
	private Actor stickActor;
	private final String uipath1;
	private final String spine1;
	boolean lazyload, unloaded;
	/**
	 * Resting position of the stick picture. setStick saves it so the picture can be put back when
	 * the bob stops.
	 */
	Vector2 spo;
	int id;
	private final Group ccsg;
	private Actor choosen;
	private final Actor status_lock;
	private Actor status_equip;
	private final Actor status_use;

	public StickItem(int id) {
		uipath1 = "ccs/game/stickItem.json";
		spine1 = "spine2/ganbjlizi.json";
		lazyload = true;
		unloaded = false;
		spo = new Vector2();
		if (lazyload) {
			unloaded = false;
			MyAssets.getManager().load(uipath1, ManagerUIEditor.class,
					new ManagerUILoader.ManagerUIParameter("ccs/"));
			if (AssetsValues.performance >= 1) {
				MyAssets.getManager().load(spine1, SkeletonData.class);
			}
			MyAssets.getManager().finishLoading();
		}
		this.id = id;
		ccsg = ((ManagerUIEditor) MyAssets.getManager().get(uipath1))
				.createGroup();
		addActor(ccsg);
		setSize(ccsg.getWidth(), ccsg.getHeight());
		((Label) ccsg.findActor("text_id")).setText("NO."
				+ (id + 1));
		Group group = ccsg.findActor("sticks");
		group.setTouchable(Touchable.disabled);
		// Every stick picture starts hidden, and setStick later shows only the one it names.
		for (Actor sticks : group.getChildren())
			sticks.setVisible(false);

		choosen = ccsg.findActor("choosen");
		choosen.setVisible(false);

		status_lock = ccsg.findActor("status_lock");
		status_lock.setVisible(false);

		status_equip = ccsg.findActor("status_equip");
		if (AssetsValues.performance >= 1) {
			// replace the "choosen" marker with a looping spine effect
			SkeletonData skeletonData = MyAssets.getManager().get(spine1);
			MySpineStatus status = new MySpineStatus(skeletonData);
			MySpineActor actor = new MySpineActor(
					PoolGame.getSkeletonRenderer(), status);
			Group g = new Group();
			g.addActor(actor);
			g.setPosition(choosen.getX(Align.center), choosen.getY(Align.center));
			status.animationState.setAnimation(0, "animation", true);
			// The effect group goes right after choosen in its parent, and choosen then points to
			// it. From here on the per-frame action toggles the effect, while the original marker
			// stays hidden.
			choosen.getParent().addActorAfter(choosen, g);
			g.setName("status_equip");
			choosen = g;
		}

		status_use = ccsg.findActor("status_use");

		status_use.setTouchable(Touchable.enabled);
		status_use.addListener(new ShadowClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				UserData.data.setStick_choosen(id);
				SoundPlayer.instance.playsound("sounds/CueEquip_Click.ogg");
			}
		});

		// The action returns false, so it stays on this item and runs again every frame. The
		// locked state applies only when the running base is a PoolGame and stickunlock[id] is
		// false. In any other base, every stick that isn't chosen shows the use marker.
		addAction(new Action() {

			@Override
			public boolean act(float delta) {
				if (id == UserData.data.getStick_choosen()) {
					status_use.setVisible(false);
					choosen.setVisible(true);
					status_lock.setVisible(false);
					status_equip.setVisible(true);
				} else if (PoolBase.getBase() instanceof PoolGame
						&& !LevelData.instance.stickunlock[id]) {
					status_use.setVisible(false);
					choosen.setVisible(false);
					status_lock.setVisible(true);
					status_equip.setVisible(false);
				} else {
					status_use.setVisible(true);
					choosen.setVisible(false);
					status_lock.setVisible(false);
					status_equip.setVisible(false);
				}
				return false;
			}
		});

	}

	@Override
	public void dispose() {
		if (lazyload)
			if (!unloaded) {
				unloaded = true;
				MyAssets.getManager().unload(uipath1);
				if (AssetsValues.performance >= 1) {
					MyAssets.getManager().unload(spine1);
				}
			}
	}

	/**
	 * Hides star1 to star5 except the one whose number equals id. For example, setStar(3) leaves
	 * star3 as it was, and an id outside 1 to 5 hides all five.
	 */
	public void setStar(int id) {
		for (int i = 1; i <= 5; i++)
			if (i != id)
				ccsg.findActor("star" + i).setVisible(false);
	}

	public void setStick(String n) {
		stickActor = ccsg.findActor(n);
		// A name with no matching actor leaves every stick picture hidden and adds no bob.
		if (stickActor != null) {
			stickActor.setVisible(true);
			spo.set(stickActor.getX(), stickActor.getY());
			stickActor.addAction(new Action() {
				boolean move = false;

				@Override
				public boolean act(float delta) {
					// The move flag stops the bob from being restarted every frame. Once chosen,
					// the stick rises 5 over half a second, then loops down 10 and up 10 at one
					// second each, so it swings between 5 above and 5 below its resting spot.
					if (!move && id == UserData.data.getStick_choosen()) {
						move = true;
						stickActor.addAction(Actions.sequence(Actions.moveBy(0,
								5, 0.5f, Interpolation.sineOut), Actions
								.forever(Actions.sequence(
										Actions.moveBy(0, -10, 1f,
												Interpolation.sine),
										Actions.moveBy(0, 10, 1f,
												Interpolation.sine)))));
					} else if (move && id != UserData.data.getStick_choosen()) {
						move = false;
						// When another stick is chosen, the stick's actions are cleared and it
						// snaps back to the position saved in spo.
						stickActor.clearActions();
						stickActor.setPosition(spo.x, spo.y);
					}

					return false;
				}
			});

		}
	}
}
