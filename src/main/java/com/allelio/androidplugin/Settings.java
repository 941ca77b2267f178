/*
 * Saves and reads a flag for whether the player is logged in to Google Play. It is kept in a
 * private SharedPreferences file named "GAME" under the key "gp_logined". Reading gives false
 * until the flag is first written.
 */
package com.allelio.androidplugin;

import android.content.Context;
import android.content.SharedPreferences;

public class Settings {

	private static final String SETTING_NAME = "GAME";
	
	public static void setGooglePlayLogined(Context context, boolean logined) {
		SharedPreferences settings = context.getSharedPreferences(SETTING_NAME, Context.MODE_PRIVATE);
		// commit writes synchronously, so an immediate read sees the new value.
		settings.edit().putBoolean("gp_logined", logined).commit();
	}
	
	public static boolean isGooglePlayLogined(Context context) {
		SharedPreferences settings = context.getSharedPreferences(SETTING_NAME, Context.MODE_PRIVATE);
		return settings.getBoolean("gp_logined", false);
	}
}
