/*
 * Shows a Chartboost ad by calling the host CustomNativeActivity on its UI thread. It does nothing
 * when the current Unity activity is of another class.
 */
package com.allelio.androidplugin;

import com.unity3d.player.UnityPlayer;

public class ChartboostHelper {

	public static void showChartboost() {
		if (UnityPlayer.currentActivity instanceof CustomNativeActivity) {
			final CustomNativeActivity activity = (CustomNativeActivity)UnityPlayer.currentActivity;
			activity.runOnUiThread(new Runnable() {		    	
				public void run() {
					activity.showChartboost();					
				}
			});
		}
	}
}
