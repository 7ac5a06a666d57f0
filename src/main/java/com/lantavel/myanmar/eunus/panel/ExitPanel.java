/*
 * Shows an exit confirmation dialog from a layout loaded synchronously. button_yes ends the
 * application, while button_no and button_off both just close the dialog. Closing or finalization
 * unloads the layout once.
 */
package com.lantavel.myanmar.eunus.panel;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Disposable;
import com.lantavel.myanmar.eunus.sound.SoundPlayer;
import com.qs.assets.MyAssets;
import com.qs.listener.ShadowClickListener;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;

public class ExitPanel extends Panel implements Disposable {
	private final String uipath = "ccs/menu/exitPanel.json";
	boolean lazyload = true;
	boolean unloaded = false;
	private final ManagerUIEditor ccs;

	public ExitPanel() {
		if (lazyload) {
			unloaded = false;
			MyAssets.getManager().load(uipath, ManagerUIEditor.class,
					new ManagerUILoader.ManagerUIParameter("ccs/"));
			// A blocking load, so the asset is present when get runs.
			MyAssets.getManager().finishLoading();
		}
		ccs = MyAssets.getManager().get(uipath);
		Group group = ccs.createGroup();
		maindia.addActor(group);

		// The background takes touches, so they stop at the dialog.
		group.findActor("background").setTouchable(Touchable.enabled);

		group.findActor("button_yes").setTouchable(Touchable.enabled);
		group.findActor("button_yes").addListener(new ShadowClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundPlayer.instance.playsound("sounds/Setting_Click.ogg");
				// Exit is requested right after the click sound starts; the dialog is not hidden
				// first.
				Gdx.app.exit();
			}
		});

		group.findActor("button_no").setTouchable(Touchable.enabled);
		group.findActor("button_no").addListener(new ShadowClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundPlayer.instance.playsound("sounds/Setting_Click.ogg");
				hide();
			}
		});

		group.findActor("button_off").setTouchable(Touchable.enabled);
		group.findActor("button_off").addListener(new ShadowClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundPlayer.instance.playsound("sounds/Setting_Click.ogg");
				hide();
			}
		});
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		disposeOnRenderThread(this);
	}

	/**
	 * The flag makes every call after the first one unload nothing.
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
