/*
 * Builds scene2d groups for a table board or a table back from editor JSON layouts under ccs/.
 * Each file is loaded synchronously through the shared asset manager before its group is
 * instantiated. The two board builders also record in the static boardType which builder ran, and
 * return null when no layout file exists.
 */
package com.lantavel.myanmar.eunus.engine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.qs.assets.MyAssets;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;

public class BoardBuilder {

	/**
	 * int用来标注老版本板子
	 */
	public static int boardType = 1;

	public static Group createGroup(String boardName) {
		String name = "ccs/game/boards/board"
				+ (boardName != null ? boardName : "0_1") + ".json";

		boardType = 1;
		if (!Gdx.files.internal(name).exists()) {
			return null;
		}

		MyAssets.getManager().load(name, ManagerUIEditor.class,
				new ManagerUILoader.ManagerUIParameter("ccs/"));
		// finishLoading blocks until every queued asset is loaded, so the get below finds this
		// file.
		MyAssets.getManager().finishLoading();
		ManagerUIEditor editor = MyAssets.getManager().get(name,
				ManagerUIEditor.class);

		return editor.createGroup();
	}

	public static Group createGroup2(String boardName) {
		if (boardName == null) {
			boardName = "0_1";
		}
		String name = "ccs/game/boards2/board" + boardName + ".json";

		boardType = 2;
		if (!Gdx.files.internal(name).exists()) {
			// When the boards2 folder has no layout, the original boards folder is tried. For
			// example, 3_2 tries ccs/game/boards2/board3_2.json and then
			// ccs/game/boards/board3_2.json.
			name = "ccs/game/boards/board" + boardName + ".json";
			boardType = 2;
		}

		if (!Gdx.files.internal(name).exists()) {
			return null;
		}

		MyAssets.getManager().load(name, ManagerUIEditor.class,
				new ManagerUILoader.ManagerUIParameter("ccs/"));
		MyAssets.getManager().finishLoading();
		ManagerUIEditor editor = MyAssets.getManager().get(name,
				ManagerUIEditor.class);

		return editor.createGroup();
	}

	/**
	 * No existence check is made here, so tid must name a file under ccs/game/tablebacks.
	 */
	public static Group createBack(int tid) {
		String name = "ccs/game/tablebacks/back" + tid + ".json";

		MyAssets.getManager().load(name, ManagerUIEditor.class,
				new ManagerUILoader.ManagerUIParameter("ccs/"));
		MyAssets.getManager().finishLoading();
		ManagerUIEditor editor = MyAssets.getManager().get(name,
				ManagerUIEditor.class);

		return editor.createGroup();
	}
}
