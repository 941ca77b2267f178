package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the Chartboost ads SDK, which can't be had here: it logs the app it was started
 * for and each interstitial it is asked to show.
 */
public class Chartboost {

	private static String sAppId = null;

	public static void startWithAppId(Activity activity, String appId, String appSignature) {
		sAppId = appId;
	}

	public static void showInterstitial() {
		Log.i("Chartboost", "show interstitial for app " + sAppId);
	}
}
