/*
 * Implements all seven ActivityLifecycleCallbacks methods with bodies that do nothing, so any call
 * a subclass does not override returns at once with no effect.
 */
package com.lantavel.myanmar.eunus.listeners;

import android.app.Activity;
import android.os.Bundle;

/**
 * Empty bodies, so that each listener overrides only the calls it needs.
 */
public class ActivityLifecycleAdapter implements ActivityLifecycleCallbacks {
	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	/**
	 * Nothing is written to outState here, so a subclass that needs state kept must override this.
	 */
	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}
}
