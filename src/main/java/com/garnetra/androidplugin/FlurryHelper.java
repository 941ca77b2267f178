/*
 * Sends a Flurry analytics event named by the key, carrying the value as its only parameter, under
 * "Value".
 */
package com.garnetra.androidplugin;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class FlurryHelper {
	
	public static void sendFlurryEvent(String eventKey, String eventValue) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("Value", eventValue);
		FlurryAgent.logEvent(eventKey, params);
	}
}
