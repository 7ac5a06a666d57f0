/*
 * Shows the credits dialog from a layout loaded synchronously, closes it from button_close, and
 * unloads the layout once on close or finalization.
 */
package com.lantavel.myanmar.eunus.panel;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Disposable;
import com.lantavel.myanmar.eunus.sound.SoundPlayer;
import com.qs.assets.MyAssets;
import com.qs.listener.ShadowClickListener;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;

public class CreditPanel extends Panel implements Disposable {
	private final String uipath = "ccs/menu/creditsPanel.json";
	boolean lazyload = true;
	boolean unloaded = false;
	private final ManagerUIEditor ccs;

	public CreditPanel() {
		if (lazyload) {
			unloaded = false;
			MyAssets.getManager().load(uipath, ManagerUIEditor.class,
					new ManagerUILoader.ManagerUIParameter("ccs/"));
			// The load blocks until done, because the get below needs the asset present.
			MyAssets.getManager().finishLoading();
		}
		ccs = MyAssets.getManager().get(uipath);
		Group group = ccs.createGroup();
		maindia.addActor(group);
		// The background takes touches, so taps on it stay with the dialog.
		group.findActor("background").setTouchable(Touchable.enabled);
		group.findActor("button_close").setTouchable(Touchable.enabled);
		group.findActor("button_close").addListener(new ShadowClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundPlayer.instance.playsound("sounds/Setting_Click.ogg");
				hide();
				// The listener's own clicked runs after the sound and hide.
				super.clicked(event, x, y);
			}
		});
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		disposeOnRenderThread(this);
	}

	/**
	 * Guarded by unloaded, so a later call from finalize after onclose unloads nothing.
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
