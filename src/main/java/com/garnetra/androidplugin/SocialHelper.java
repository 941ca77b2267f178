/*
 * Opens the studio's Facebook or Twitter page through the native app's URI scheme. If starting
 * that activity throws, it opens the https web page instead. Both methods run on the UI thread of
 * the current Unity activity.
 */
package com.garnetra.androidplugin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.unity3d.player.UnityPlayer;

public class SocialHelper {

	public static void openFacebookPage() {
		final Activity activity = UnityPlayer.currentActivity;
		
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// Any exception, such as no app able to open the fb scheme, leads to the web page
				// instead.
				try {
				    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/100000000000001")));
				} catch (Exception e) {
				    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/ExampleStudio"))); 
				}
			}
		});
	}
	
	public static void openTwitterPage() {
		final Activity activity = UnityPlayer.currentActivity;
		
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// Falls back from the twitter scheme to the https page in the same way.
				try {
				    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=ExampleStudio")));
				} catch (Exception e) {
				    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/ExampleStudio"))); 
				}
			}
		});
	}
}
