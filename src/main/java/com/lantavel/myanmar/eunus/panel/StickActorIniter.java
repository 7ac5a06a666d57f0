package com.lantavel.myanmar.eunus.panel;

import com.lantavel.myanmar.eunus.data.StickData;

public class StickActorIniter {
	/**
	 * arg indexes StickData.sticks. For effType 0, path names an actor in the shared allStick UI
	 * and the height is 0.
	 */
	public static StickActor initStickActor(int arg) {
		return StickData.sticks[arg].effType == 0 ? new StickActor(
				"ccs/game/sticks/allStick.json", StickData.sticks[arg].path, 0, 0)
				: new StickActor(StickData.sticks[arg].aniPath,
						StickData.sticks[arg].effPath,
						StickData.sticks[arg].effType,
						StickData.sticks[arg].effHeight);
	}
}
