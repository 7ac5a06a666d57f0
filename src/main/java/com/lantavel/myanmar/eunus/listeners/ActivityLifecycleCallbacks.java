package com.lantavel.myanmar.eunus.listeners;

import android.app.Activity;
import android.os.Bundle;

/**
 * The lifecycle calls that DoodleGame forwards by hand to its own listener list.
 */
public interface ActivityLifecycleCallbacks {
	void onActivityCreated(Activity activity, Bundle savedInstanceState);

	void onActivityStarted(Activity activity);

	void onActivityResumed(Activity activity);

	void onActivityPaused(Activity activity);

	void onActivityStopped(Activity activity);

	void onActivitySaveInstanceState(Activity activity, Bundle outState);

	void onActivityDestroyed(Activity activity);
}
