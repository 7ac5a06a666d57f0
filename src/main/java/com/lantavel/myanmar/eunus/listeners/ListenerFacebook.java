/*
 * When an activity is created on API level ICE_CREAM_SANDWICH_MR1 or newer, sets the Facebook app
 * id from string resources before initializing the SDK, then activates app-event logging. Any
 * exception is dropped.
 */
package com.lantavel.myanmar.eunus.listeners;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.lantavel.myanmar.eunus.R;

public class ListenerFacebook extends ActivityLifecycleAdapter {

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			try {
				FacebookSdk.setApplicationId(activity.getString(R.string.facebook_app_id));
				FacebookSdk.sdkInitialize(activity.getApplicationContext());
				AppEventsLogger.activateApp(activity);
			} catch (Exception e) {
			}
		}
	}

}
