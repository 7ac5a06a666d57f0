/*
 * Android platform set: wires an Android ad helper and a Doodle implementation around the same
 * activity.
 */
package com.qs.platform.android;

import android.app.Activity;

import com.qs.platform.PlatformAll;

public class PlatformAndroid extends PlatformAll {

	public PlatformAndroid(Activity mainActivity) {

		doodleHelper = new DoodleHelperAndroid(mainActivity);
		doodle = new DoodleAndroid(mainActivity);
	}

}
