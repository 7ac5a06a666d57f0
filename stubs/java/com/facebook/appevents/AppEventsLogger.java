/*
 * Stand-in for the Facebook SDK's app events (an AAR that Maven cannot put on a class path). It
 * sends nothing: it records the activation.
 */
package com.facebook.appevents;

import android.content.Context;

import com.facebook.FacebookSdk;

public class AppEventsLogger {
	public static int activations;

	public static void activateApp(Context context) {
		if (!FacebookSdk.isInitialized()) {
			throw new IllegalStateException("The SDK has not been initialized");
		}
		activations++;
	}
}
