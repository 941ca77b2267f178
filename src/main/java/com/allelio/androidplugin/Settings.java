package com.allelio.androidplugin;

import android.content.Context;
import android.content.SharedPreferences;

public class Settings {

	private static final String SETTING_NAME = "GAME";
	
	public static void setGooglePlayLogined(Context context, boolean logined) {
		// Mode 0 keeps the file private to this app.
		SharedPreferences settings = context.getSharedPreferences(SETTING_NAME, 0);
		// commit writes synchronously before returning.
		settings.edit().putBoolean("gp_logined", logined).commit();
	}
	
	public static boolean isGooglePlayLogined(Context context) {
		SharedPreferences settings = context.getSharedPreferences(SETTING_NAME, 0);
		// Reads false until a value has first been set.
		return settings.getBoolean("gp_logined", false);
	}
}
