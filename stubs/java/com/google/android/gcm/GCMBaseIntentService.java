/*
 * Stand-in for Google's GCM client library: turns a registration broadcast into onRegistered and
 * a message broadcast into onMessage.
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {

	protected GCMBaseIntentService() {
		super("GCMIntentService");
	}

	@Override
	protected final void onHandleIntent(Intent intent) {
		// Every registration broadcast reaches onRegistered, even one with an error or
		// unregistered extra; the GCM library sends those to onError and onUnregistered instead.
		if (GCMRegistrar.ACTION_REGISTRATION.equals(intent.getAction()))
			onRegistered(this, intent.getStringExtra("registration_id"));
		else if (GCMRegistrar.ACTION_MESSAGE.equals(intent.getAction()))
			onMessage(this, intent);
	}

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onMessage(Context context, Intent intent);
}
