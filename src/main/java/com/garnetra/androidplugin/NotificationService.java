/*
 * A service started by NotificationHelper's alarm. It posts a single notification built from the
 * host app's resources and stops itself. The package name read from the intent is where the
 * app_name and notification strings, the app_icon drawable and the refill_bonus sound are looked
 * up. Tapping the notification opens com.allelio.androidplugin.CustomProxyActivity.
 */
package com.garnetra.androidplugin;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.allelio.androidplugin.CustomProxyActivity;

public class NotificationService extends Service {

	private final IBinder mBinder = new ServiceBinder();	
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String pk = intent.getStringExtra("package");
		showNotification(pk);
		// With START_NOT_STICKY, a killed process does not bring the service back. Only the next
		// alarm starts it again.
		return START_NOT_STICKY;
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}
	
	/**
	 * A binder that hands a client in the same process the running service instance.
	 */
	public class ServiceBinder extends Binder {
		NotificationService getService() {
			return NotificationService.this;
		}
	}
	
	private void showNotification(String pk) {
		Resources res = this.getResources();
		
		NotificationManager manager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
			.setAutoCancel(true)
			.setContentTitle(res.getString(res.getIdentifier("app_name", "string", pk)))
			.setContentText(res.getString(res.getIdentifier("notification", "string", pk)))
			.setSmallIcon(res.getIdentifier("app_icon", "drawable", pk))
			.setSound(Uri.parse("android.resource://" + pk + "/raw/refill_bonus"));
		
		Intent intent = new Intent(this, CustomProxyActivity.class);
		PendingIntent activityIntent = PendingIntent.getActivity(this, 0, intent, 0);
		
		builder.setContentIntent(activityIntent);
		
		// The constant id 0 makes a new notification overwrite the last one instead of adding
		// another.
		manager.notify(0, builder.build());
		
		// The service ends once the notification is posted, and the notification remains shown.
		stopSelf();
	}
}
