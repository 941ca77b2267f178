/*
 * Walks once through a Unity host's calls, printing results and logs instead of asserting
 * anything. The launcher and the game activity are built as Android would start them, and then the
 * plug-in's static methods run in the order a game might call them.
 * AssetsSynchronizer.syncAssetsFile runs before SqliteManager.init, as it does in the tests, so
 * the database file has been copied before it is opened.
 */
package com.garnetra.DessertHouse;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.allelio.androidplugin.AdMobManager;
import com.allelio.androidplugin.AssetsSynchronizer;
import com.allelio.androidplugin.ChartboostHelper;
import com.allelio.androidplugin.CustomProxyActivity;
import com.allelio.androidplugin.FlurryHelper;
import com.allelio.androidplugin.GameServicesManager;
import com.allelio.androidplugin.Settings;
import com.allelio.androidplugin.SqliteManager;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The host's part, and no more: Android launches the app, then a Unity script calls the plug-in's
 * static methods. It prints what comes back and what the code logs.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

	@Test
	public void run() {
		// This has to be set before anything logs, or those lines never reach standard output.
		ShadowLog.stream = System.out;
		Activity proxy = Robolectric.buildActivity(CustomProxyActivity.class).setup().get();
		// Building the game activity from the launcher's intent sets UnityPlayer.currentActivity,
		// which the next line and the plug-in calls below read.
		Robolectric.buildActivity(com.allelio.androidplugin.CustomNativeActivity.class, shadowOf(proxy).getNextStartedActivity()).setup();
		System.out.println("Unity runs in: " + UnityPlayer.currentActivity.getClass().getName());

		AdMobManager.showAd("ca-app-pub-0000000000000000/0000000000");
		FlurryHelper.sendFlurryEvent("level_clear", "3");
		ChartboostHelper.showChartboost();
		GameServicesManager.signIn();
		System.out.println("signed in to Play Games: " + Settings.isGooglePlayLogined(UnityPlayer.currentActivity));
		GameServicesManager.submitScore(3, 1200);
		AssetsSynchronizer.syncAssetsFile();
		SqliteManager.init();
		SqliteManager.submitLocalScore(3, 12.5f);
		SqliteManager.submitLocalScore(3, 20f);
		SqliteManager.showScore();
		// This submit comes after showScore, so it adds a row to a table that showScore has
		// already pruned.
		SqliteManager.submitLocalScore(5, 7f);
	}
}
