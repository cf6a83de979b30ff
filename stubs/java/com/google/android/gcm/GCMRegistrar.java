/*
 * Stand-in for Google's GCM client library, which Maven Central does not serve. No push service
 * runs here: register makes a registration id on the device and hands it to the app the way GCM
 * does, as a REGISTRATION broadcast to the app's GCMBroadcastReceiver.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public final class GCMRegistrar {

	static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	static final String ACTION_MESSAGE = "com.google.android.c2dm.intent.RECEIVE";

	// There is no Google Services Framework to look for on this device.
	public static void checkDevice(Context context) {
	}

	/**
	 * Looks only for a REGISTRATION receiver, unlike the GCM library, which also checks the
	 * RECEIVE receiver and the app's C2D_MESSAGE permission.
	 */
	public static void checkManifest(Context context) {
		Intent registration = new Intent(ACTION_REGISTRATION).setPackage(context.getPackageName());
		if (context.getPackageManager().queryBroadcastReceivers(registration, 0).isEmpty())
			throw new IllegalStateException("No receiver for " + ACTION_REGISTRATION + " in the manifest");
	}

	public static void register(Context context, String... senderIds) {
		context.sendBroadcast(new Intent(ACTION_REGISTRATION)
				.setPackage(context.getPackageName())
				.putExtra("registration_id", "APA91" + UUID.randomUUID().toString().replace("-", "")));
	}
}
