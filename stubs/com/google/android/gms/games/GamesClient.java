package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for the Play Games client, which can't be had here: connect() signs in at once, scores
 * are logged, and the leaderboards screen is a plain intent.
 */
public class GamesClient {

	private boolean mConnected = false;

	public void connect() {
		mConnected = true;
	}

	public boolean isConnected() {
		return mConnected;
	}

	public void submitScore(String leaderboardId, long score) {
		Log.i("GamesClient", "submit score " + score + " to leaderboard " + leaderboardId);
	}

	public Intent getAllLeaderboardsIntent() {
		return new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS");
	}
}
