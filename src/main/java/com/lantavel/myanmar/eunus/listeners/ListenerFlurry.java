/*
 * Starts Flurry when an activity is created, tagging it with the app's version name when that can
 * be read. A Flurry session then opens on each activity start and ends on each stop, and
 * exceptions from these calls are dropped.
 */
package com.lantavel.myanmar.eunus.listeners;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.flurry.android.FlurryAgent;

public class ListenerFlurry extends ActivityLifecycleAdapter {
	private String flurryID = "YOUR_FLURRY_API_KEY";

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		try {
			// The version name must be set before the agent is built. If it is null, the setter is
			// skipped.
			String packageVesion = getPackageVesion(activity);
			if (packageVesion != null) {
				FlurryAgent.setVersionName(packageVesion);
			}
			new FlurryAgent.Builder().withLogEnabled(false)
					.build(activity, flurryID);
		} catch (Exception ex) {
		}
	}

	@Override
	public void onActivityStarted(Activity activity) {
		try {
			FlurryAgent.onStartSession(activity, flurryID);
		} catch (Exception ex) {
		}
	}

	/**
	 * Returns the installed package's versionName, or null when the package manager can't find
	 * this package.
	 */
	private String getPackageVesion(Activity activity) {
		String versionName = null;
		PackageInfo packInfo;
		try {
			packInfo = activity.getPackageManager().getPackageInfo(
					activity.getPackageName(), 0);
			versionName = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	@Override
	public void onActivityStopped(Activity activity) {
		try {
			FlurryAgent.onEndSession(activity);
		} catch (Exception ex) {
		}
	}
}
