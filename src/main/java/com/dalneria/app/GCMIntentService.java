/*
 * Handles the two callbacks GCMBaseIntentService routes here. A new registration id is kept both
 * in GlobalVar's memory and in the "gcm_reg" preference. Each push message is stored in GlobalVar
 * and posted as a notification whose tap starts SplashActivity.
 */
package com.dalneria.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.dalneria.app.general.GlobalVar;
import com.dalneria.app.ui.activity.SplashActivity;
import com.google.android.gcm.GCMBaseIntentService;

/**
 * Receives what GCM hands the app: the registration id, kept as the token that the web calls
 * send, and push messages, shown on Home and as a notification that opens the app.
 */
public class GCMIntentService extends GCMBaseIntentService {

	@Override
	protected void onRegistered(Context context, String registrationId) {
		// Web calls during this process read the in-memory copy, and the preference write keeps
		// the id for the next launch.
		GlobalVar.setTokenId(registrationId);
		GlobalVar.setMyStringPref(context, "gcm_reg", registrationId);
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		String message = intent.getStringExtra("message");
		GlobalVar.setNotificationMsg(message);

		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Creating a channel that already exists with this id changes only its name, so repeating
		// this on every message still leaves one "push" channel.
		manager.createNotificationChannel(new NotificationChannel("push", context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
		PendingIntent openApp = PendingIntent.getActivity(context, 0, new Intent(context, SplashActivity.class), PendingIntent.FLAG_IMMUTABLE);
		// The fixed id 1 makes each new message replace the notification still shown rather than
		// stack up.
		manager.notify(1, new Notification.Builder(context, "push")
				.setSmallIcon(R.drawable.tab_home)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(message)
				.setContentIntent(openApp)
				.setAutoCancel(true)
				.build());
	}
}
