/*
 * Forwards Unity requests for Google Play game services to the host activity, which must be
 * com.allelio.androidplugin.CustomNativeActivity. That activity handles sign-in, leaderboard
 * scores, the leaderboard screen and the sign-in button. Every method returns without effect when
 * the current Unity activity is another class. Work is posted to its UI thread, but
 * showLeaderboard checks sign-in and may start it on the caller's thread. A level number selects
 * the leaderboard through a string resource.
 */
package com.garnetra.androidplugin;

import android.content.res.Resources;

import com.allelio.androidplugin.CustomNativeActivity;
import com.unity3d.player.UnityPlayer;

public class GameServicesManager {

	/**
	 * Request code sent with the leaderboard screen's intent. No result for it is handled here.
	 */
	private static final int RC_UNUSED = 5001;
	
	public static void signIn() {
		if (UnityPlayer.currentActivity instanceof CustomNativeActivity) {			
			final CustomNativeActivity activity = (CustomNativeActivity)UnityPlayer.currentActivity;
			activity.runOnUiThread(new Runnable() {		    	
				public void run() {
		    		activity.beginUserInitiatedSignIn();		    		
				}
			});
		}
	}
	
	public static void submitScore(final int level, final long score) {
		if (UnityPlayer.currentActivity instanceof CustomNativeActivity) {			
			final CustomNativeActivity activity = (CustomNativeActivity)UnityPlayer.currentActivity;
			activity.runOnUiThread(new Runnable() {		    	
				public void run() {
					final String LEADERBOARD_PREFIX = "level";
					
					final Resources res = activity.getResources();
					// The resource name is the prefix plus the level: level 7 looks up the string
					// "level7" in the app's package.
					final int resId = res.getIdentifier(LEADERBOARD_PREFIX + level, "string", UnityPlayer.currentActivity.getPackageName());
					// A zero id means no such resource exists, so scores for levels without a
					// leaderboard are skipped without notice.
					if (resId != 0) {
						final String leaderboardId = res.getString(resId);
						activity.submitScore (leaderboardId, score);
					}
				}
			});
		}
	}
	
	public static void showLeaderboard() {
		if (UnityPlayer.currentActivity instanceof CustomNativeActivity) {			
			final CustomNativeActivity activity = (CustomNativeActivity)UnityPlayer.currentActivity;
			// When signed out, this only starts sign-in. The leaderboard opens on a later call.
			if (activity.isSignedIn() == false) {
				activity.beginUserInitiatedSignIn();
			} else {
				activity.runOnUiThread(new Runnable() {		    	
					public void run() {
						activity.startActivityForResult(activity.getGamesClient().getAllLeaderboardsIntent(), RC_UNUSED);
					}
				});
			}
		}
	}
	
	public static void showSignInButton(final boolean show) {		
		if (UnityPlayer.currentActivity instanceof CustomNativeActivity) {
			final CustomNativeActivity activity = (CustomNativeActivity)UnityPlayer.currentActivity;
 			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Hiding is unconditional, while showing happens only when the user is not
					// signed in.
					if (!show) {
						activity.showSignInButton(false);
					} else if (!activity.isSignedIn()){
						activity.showSignInButton(true);
					} 
				}
			});
		}
	}
}
