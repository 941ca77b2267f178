package com.flurry.android;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the Flurry analytics SDK, which can't be had here: it logs each event it is given.
 */
public class FlurryAgent {

	public static void logEvent(String eventId, Map<String, String> parameters) {
		Log.i("FlurryAgent", "event " + eventId + " " + parameters);
	}
}
