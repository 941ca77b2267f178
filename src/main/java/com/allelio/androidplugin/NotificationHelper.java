/*
 * Schedules a one-shot local notification: an alarm starts NotificationService after a delay given
 * in seconds. The package name is passed along so the service can look up the app's resources. The
 * alarm manager and the pending intent are made on the first call and reused, and
 * cancelAllNotification cancels that same intent.
 */
package com.allelio.androidplugin;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.unity3d.player.UnityPlayer;

public class NotificationHelper {

	/**
	 * Reused on every call, so setting a new alarm replaces any pending one for this intent.
	 */
	private static PendingIntent sPendingIntent = null;
	private static AlarmManager sManager = null;
	
	public static void startNotification(float timeInterval) {
		final Activity activity = UnityPlayer.currentActivity;
		
		if (null == sManager) {
			sManager = (AlarmManager)activity.getSystemService(Context.ALARM_SERVICE);
			
			Intent intent = new Intent(activity, NotificationService.class);
			intent.putExtra("package", activity.getPackageName());
			sPendingIntent = PendingIntent.getService(activity, 0, intent, 0);
		}
		
		// Fractional seconds count: 2.7 becomes 2700 ms.
		sManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + (long)(timeInterval * 1000), sPendingIntent);
	}
	
	public static void cancelAllNotification() {
		// Before the first startNotification there is no alarm to cancel.
		if (null != sManager) {
			sManager.cancel(sPendingIntent);
		}
	}
}
