package com.qs.platform.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.lantavel.myanmar.eunus.MyReceiver;
import com.qs.platform.Doodle;

public class DoodleAndroid implements Doodle {
	public Activity mainActivity;

	public DoodleAndroid(Activity mainActivity) {
		this.mainActivity = mainActivity;
	}

	/**
	 * Opens this app's store page. It is called from the GL thread, so the intent starts on the UI
	 * thread.
	 */
	@Override
	public void rate() {
		mainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=" + mainActivity.getPackageName()));
				mainActivity.startActivity(intent);
			}
		});
	}

	/**
	 * Clears the reminders that are showing and the ones that are scheduled.
	 */
	@Override
	public void cancelNotifications() {
		MyReceiver.cancelAll(mainActivity);
	}
}
