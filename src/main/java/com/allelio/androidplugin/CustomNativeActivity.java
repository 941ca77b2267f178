/*
 * Runs the game as Unity's player activity and adds a Play Games sign-in button and Chartboost on
 * top of it. onCreate starts Chartboost, lays a hidden button at the top centre of a full-screen
 * layout over the game view, and signs in again when Settings records an earlier sign-in.
 * beginUserInitiatedSignIn connects the single GamesClient, and when that succeeds it records the
 * sign-in and hides the button. The other public methods read or use that same client and button.
 */
package com.allelio.androidplugin;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.chartboost.sdk.Chartboost;
import com.google.android.gms.games.GamesClient;
import com.unity3d.player.UnityPlayerNativeActivity;

/**
 * The game's activity, in which Unity's player runs. It holds the Play Games client, the sign-in
 * button laid over the game view, and Chartboost.
 */
public class CustomNativeActivity extends UnityPlayerNativeActivity {

	private static final String CHARTBOOST_APP_ID = "000000000000000000000000";
	private static final String CHARTBOOST_APP_SIGNATURE = "0000000000000000000000000000000000000000";

	private GamesClient mGamesClient = new GamesClient();
	private Button mSignInButton = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The base onCreate sets UnityPlayer.currentActivity to this activity, so it has to run
		// before anything below that reaches the activity through UnityPlayer.
		super.onCreate(savedInstanceState);
		Chartboost.startWithAppId(this, CHARTBOOST_APP_ID, CHARTBOOST_APP_SIGNATURE);

		mSignInButton = new Button(this);
		mSignInButton.setText("Sign in");
		// The button starts GONE, so a fresh activity shows no button until showSignInButton(true)
		// is called.
		mSignInButton.setVisibility(View.GONE);
		mSignInButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				beginUserInitiatedSignIn();
			}
		});

		RelativeLayout layout = new RelativeLayout(this);
		// addContentView adds the layout over the existing content instead of replacing it, so the
		// game view stays underneath the button.
		addContentView(layout, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layout.addView(mSignInButton, params);

		// A player who signed in before is signed in again.
		if (Settings.isGooglePlayLogined(this)) {
			beginUserInitiatedSignIn();
		}
	}

	public GamesClient getGamesClient() {
		return mGamesClient;
	}

	public boolean isSignedIn() {
		return mGamesClient.isConnected();
	}

	public void beginUserInitiatedSignIn() {
		// GamesClient.connect() sets the connection at once, so the check right after it sees true
		// and the sign-in is saved in the same call.
		mGamesClient.connect();
		if (isSignedIn()) {
			Settings.setGooglePlayLogined(this, true);
			// showLeaderboard calls this from Unity's thread.
			runOnUiThread(new Runnable() {
				public void run() {
					showSignInButton(false);
				}
			});
		}
	}

	public void submitScore(String leaderboardId, long score) {
		// A score sent while signed out is dropped without being queued.
		if (isSignedIn()) {
			mGamesClient.submitScore(leaderboardId, score);
		}
	}

	public void showSignInButton(boolean show) {
		mSignInButton.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void showChartboost() {
		Chartboost.showInterstitial();
	}
}
