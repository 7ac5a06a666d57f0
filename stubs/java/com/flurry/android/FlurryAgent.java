/*
 * Stand-in for the Flurry analytics SDK (an AAR that Maven cannot put on a class path). It sends
 * nothing: it records the sessions and the logged events in memory.
 */
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlurryAgent {
	public static String versionName;
	public static String apiKey;
	public static int sessions;
	public static boolean inSession;
	public static final List<String> events = new ArrayList<String>();
	public static final List<Map<String, String>> eventParameters = new ArrayList<Map<String, String>>();

	public static void setVersionName(String version) {
		versionName = version;
	}

	public static void onStartSession(Context context, String key) {
		sessions++;
		inSession = true;
	}

	public static void onEndSession(Context context) {
		inSession = false;
	}

	public static void logEvent(String event, Map<String, String> parameters) {
		events.add(event);
		eventParameters.add(new HashMap<String, String>(parameters));
	}

	public static class Builder {
		boolean logEnabled;

		public Builder withLogEnabled(boolean enabled) {
			logEnabled = enabled;
			return this;
		}

		public void build(Context context, String key) {
			apiKey = key;
		}
	}
}
