/*
 * Shows a single banner ad at the bottom of the Unity game's screen and toggles whether it is
 * visible. Each method posts its work to the UI thread of UnityPlayer's current activity. The
 * banner is built only by the first showAd call and kept in a static view. setAdVisible changes
 * only that view, so it has no effect before showAd.
 */
package com.garnetra.androidplugin;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.unity3d.player.UnityPlayer;

public class AdMobManager {

	/**
	 * Assigned once on the UI thread and never reset, so a later showAd with a different id is
	 * ignored.
	 */
	private static AdView sAdView = null;
	
	public static void showAd(final String id) {
		
		final Activity activity = UnityPlayer.currentActivity;
		
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (sAdView == null) {
					/* Create an ad. */
					sAdView = new AdView(activity, AdSize.SMART_BANNER, id);
				
					RelativeLayout layout = new RelativeLayout(activity);
					// A full-screen RelativeLayout added over the current content holds the banner
					// without disturbing the game's views.
					activity.addContentView(layout, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
					
					/* Initiate a generic request to load it with an ad. */
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					// Combined with CENTER_HORIZONTAL, this anchors the banner at the bottom
					// center of the overlay.
					params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					params.addRule(RelativeLayout.CENTER_HORIZONTAL);
					sAdView.setLayoutParams(params);
					layout.addView(sAdView);
					sAdView.loadAd(new AdRequest());					
				}
			}
		});
	}
	
	public static void setAdVisible(final boolean visible) {
		final Activity activity = UnityPlayer.currentActivity;
		
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (null != sAdView) {
					// INVISIBLE hides the banner but keeps its space in the layout.
					sAdView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
				}
			}
		});		
	}
}
