package com.lantavel.myanmar.eunus.panel;

import com.lantavel.myanmar.eunus.data.StickData;

public class StickActorIniter {
	/**
	 * stickIndex indexes StickData.sticks. For effType 0, path names an actor in the shared allStick UI
	 * and the height is 0.
	 */
	public static StickActor initStickActor(int stickIndex) {
		return StickData.sticks[stickIndex].effType == 0 ? new StickActor(
				"ccs/game/sticks/allStick.json", StickData.sticks[stickIndex].path, 0, 0)
				: new StickActor(StickData.sticks[stickIndex].aniPath,
						StickData.sticks[stickIndex].effPath,
						StickData.sticks[stickIndex].effType,
						StickData.sticks[stickIndex].effHeight);
	}
}
