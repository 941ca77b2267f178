/*
 * Checks the plug-in jobs of this package under Robolectric, each starting from launch(). launch()
 * gives the game activity the intent the launcher started, so UnityPlayer.currentActivity is set
 * as it is on a device. The failing-copy test swaps that field to change the files and assets that
 * AssetsSynchronizer reads. logged and signInButton read results back from the log and the view
 * tree, and PluginTest imports all three helpers.
 */
package com.allelio.androidplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.view.View;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The jobs that only com.allelio.androidplugin holds, from the launched game activity. */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	/** Android starts the launcher, which starts the game's activity. */
	public static CustomNativeActivity launch() {
		Activity proxy = Robolectric.buildActivity(CustomProxyActivity.class).setup().get();
		// This is the intent the launcher passed to startActivity, so the game activity is built
		// from exactly what the launcher sent.
		Intent started = shadowOf(proxy).getNextStartedActivity();
		return Robolectric.buildActivity(CustomNativeActivity.class, started).setup().get();
	}

	public static boolean logged(String tag, String message) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			// The whole message must match exactly; a substring does not count.
			if (item.msg.equals(message)) {
				return true;
			}
		}
		return false;
	}

	/** The shown sign-in button, or none: findViewsWithText passes over hidden views. */
	public static ArrayList<View> signInButton(Activity activity) {
		ArrayList<View> found = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(found, "Sign in", View.FIND_VIEWS_WITH_TEXT);
		return found;
	}

	@Test
	public void launcherStartsTheGameActivityThatUnityRunsIn() {
		Activity proxy = Robolectric.buildActivity(CustomProxyActivity.class).setup().get();
		assertTrue(proxy.isFinishing());
		assertEquals(CustomNativeActivity.class.getName(), shadowOf(proxy).getNextStartedActivity().getComponent().getClassName());
		// launch() creates a second game activity here, and the newest one created must be the one
		// Unity sees.
		assertSame(launch(), UnityPlayer.currentActivity);
	}

	@Test
	public void syncAssetsFileCopiesTheListedAssetsAndNeverOverwrites() throws Exception {
		CustomNativeActivity game = launch();
		AssetsSynchronizer.syncAssetsFile();
		File copy = new File(game.getFilesDir(), "maze.sqlite");
		assertTrue(Arrays.equals(game.getAssets().open("maze.sqlite").readAllBytes(), Files.readAllBytes(copy.toPath())));
		FileOutputStream out = new FileOutputStream(copy);
		out.write("changed".getBytes());
		out.close();
		// After the copy has been overwritten, a second sync must leave it alone, so sync only
		// copies files that are absent.
		AssetsSynchronizer.syncAssetsFile();
		assertEquals("changed", new String(Files.readAllBytes(copy.toPath())));
	}

	@Test
	public void syncAssetsFileLeavesNoFileWhenACopyFailsAndCopiesItNextTime() throws Exception {
		final CustomNativeActivity game = launch();
		// The list opens, but the listed asset can't be read.
		UnityPlayer.currentActivity = new Activity() {
			private boolean listOpened;

			@Override
			public File getFilesDir() {
				return game.getFilesDir();
			}

			@Override
			public AssetManager getAssets() {
				// The first call, which opens the list, gets the game's assets. Every later call
				// gets the system assets, from which the listed file can't be opened, so the copy
				// fails.
				AssetManager assets = listOpened ? Resources.getSystem().getAssets() : game.getAssets();
				listOpened = true;
				return assets;
			}
		};
		AssetsSynchronizer.syncAssetsFile();
		File copy = new File(game.getFilesDir(), "maze.sqlite");
		// A failed copy must leave no partial file. Otherwise the next sync would find the file
		// and skip it, which the final assertion rules out.
		assertFalse(copy.exists());
		UnityPlayer.currentActivity = game;
		AssetsSynchronizer.syncAssetsFile();
		assertTrue(Arrays.equals(game.getAssets().open("maze.sqlite").readAllBytes(), Files.readAllBytes(copy.toPath())));
	}

	@Test
	public void showChartboostShowsAnInterstitial() {
		launch();
		ChartboostHelper.showChartboost();
		// Exactly one line is expected, because Chartboost's start-up logs nothing and only
		// showInterstitial logs.
		assertEquals(1, ShadowLog.getLogsForTag("Chartboost").size());
	}

	@Test
	public void settingsRememberASignInForTheNextStart() {
		CustomNativeActivity game = launch();
		assertFalse(Settings.isGooglePlayLogined(game));
		GameServicesManager.signIn();
		assertTrue(Settings.isGooglePlayLogined(game));
		// Each launch builds a new activity with a new GamesClient, so being signed in there can
		// come only from onCreate reading the saved setting.
		assertTrue(launch().isSignedIn());
		Settings.setGooglePlayLogined(game, false);
		assertFalse(launch().isSignedIn());
	}

	@Test
	public void submitLocalScoreStoresTheRowAndLogsEveryRow() {
		launch();
		AssetsSynchronizer.syncAssetsFile();
		SqliteManager.init();
		SqliteManager.submitLocalScore(3, 12.5f);
		SqliteManager.submitLocalScore(5, 7f);
		// Three lines come from two submits because each submit logs every stored row: 1 row after
		// the first submit and 2 after the second, 1 + 2 = 3.
		assertEquals(3, ShadowLog.getLogsForTag("debug").size());
		assertTrue(logged("debug", "level = 3, score = 12.5"));
		assertTrue(logged("debug", "level = 5, score = 7"));
	}

	@Test
	public void showScoreKeepsOnlyEachStagesBestRows() {
		launch();
		AssetsSynchronizer.syncAssetsFile();
		SqliteManager.init();
		SqliteManager.submitLocalScore(3, 12.5f);
		SqliteManager.submitLocalScore(3, 20f);
		SqliteManager.submitLocalScore(5, 7f);
		SqliteManager.submitLocalScore(5, 7f);
		SqliteManager.showScore();
		// Stage 3 holds 12.5 and 20 and keeps only 20. Stage 5 holds 7 twice and keeps both rows,
		// so ties at the best score survive.
		assertEquals("[{row=3:20.0}, {row=5:7.0}, {row=5:7.0}]",
				new SqliteDb("maze.sqlite").query("SELECT stage_id || ':' || score AS row FROM stage_records ORDER BY rowid").toString());
	}
}
