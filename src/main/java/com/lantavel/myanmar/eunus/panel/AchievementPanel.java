/*
 * Builds the achievement dialog from a layout file loaded synchronously through the shared asset
 * manager and wires its close button. It then creates rows for tiers 4, 3 and 2, which share one
 * red dot. Closing or finalization unloads the layout.
 */
package com.lantavel.myanmar.eunus.panel;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Disposable;
import com.lantavel.myanmar.eunus.sound.SoundPlayer;
import com.qs.assets.MyAssets;
import com.qs.listener.ShadowClickListener;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;

public class AchievementPanel extends Panel implements Disposable {
	private final String uipath = "ccs/menu/achievementPanel.json";
	boolean lazyload = true;
	boolean unloaded = false;
	Actor reddot;
	private final ManagerUIEditor ccs;
	public final AchievementItem achievementItem4;
	public final AchievementItem achievementItem3;
	public final AchievementItem achievementItem2;

	public AchievementPanel(Actor reddot) {
		super(false);
		if (lazyload) {
			unloaded = false;
			MyAssets.getManager().load(uipath, ManagerUIEditor.class,
					new ManagerUILoader.ManagerUIParameter("ccs/"));
			// finishLoading blocks until the layout is ready, so the get below finds it.
			MyAssets.getManager().finishLoading();
		}
		this.reddot = reddot;

		ccs = MyAssets.getManager().get(uipath);
		Group group = ccs.createGroup();
		maindia.addActor(group);
		// The backdrop takes touches, so taps on it are hit there instead of by actors under the
		// dialog.
		group.findActor("back").setTouchable(Touchable.enabled);

		group.findActor("button_off").setTouchable(Touchable.enabled);
		group.findActor("button_off").addListener(new ShadowClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundPlayer.instance.playsound("sounds/Setting_Click.ogg");
				hide();
			}
		});

		achievementItem4 = new AchievementItem((Group) group.findActor("award4"), 4, this.reddot);
		achievementItem3 = new AchievementItem((Group) group.findActor("award3"), 3, this.reddot);
		achievementItem2 = new AchievementItem((Group) group.findActor("award2"), 2, this.reddot);
		
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		disposeOnRenderThread(this);
	}

	/**
	 * The unloaded flag, checked under the lock, keeps the unload to at most once per instance,
	 * whether it comes from onclose or from finalize.
	 */
	@Override
	public synchronized void dispose() {
		if (lazyload) {
			if (!unloaded) {
				unloaded = true;
				MyAssets.getManager().unload(uipath);
			}
		}
	}

	@Override
	protected void onclose() {
		dispose();
	}
}
