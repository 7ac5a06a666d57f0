/*
 * Stand-in for the Facebook SDK (an AAR that Maven cannot put on a class path). It sends
 * nothing: it records the app id and the initialisation.
 */
package com.facebook;

import android.content.Context;

public class FacebookSdk {
	static String applicationId;
	static boolean initialized;

	public static void setApplicationId(String id) {
		applicationId = id;
	}

	public static String getApplicationId() {
		return applicationId;
	}

	public static void sdkInitialize(Context context) {
		initialized = true;
	}

	public static boolean isInitialized() {
		return initialized;
	}
}
