/*
 * Checks push registration and an incoming push message. The first start must store a token both
 * in preferences and in GlobalVar, and a later start must reuse it. A message broadcast to the app
 * becomes a notification that leads to the splash screen, and the message is shown only once on
 * the next start.
 */
package com.dalneria.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dalneria.app.general.GlobalVar;
import com.dalneria.app.ui.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Push registration and messages. */
public class PushTest extends AppRun {

	@Test
	public void registrationKeepsTheTokenAndTheNextStartReusesIt() throws Exception {
		start();
		// Registration runs in the background, so the test waits for the stored token.
		idleUntil(() -> !GlobalVar.getMyStringPref(app(), "gcm_reg").isEmpty());
		String registered = GlobalVar.getMyStringPref(app(), "gcm_reg");
		assertTrue(registered.startsWith("APA91"));
		assertEquals(registered, GlobalVar.getTokenId());

		// Clearing the in-memory token forces the next start to take it back, unchanged, from
		// preferences.
		GlobalVar.setTokenId("");
		start();
		settle();
		assertEquals(registered, GlobalVar.getTokenId());
		assertEquals(registered, GlobalVar.getMyStringPref(app(), "gcm_reg"));
	}

	@Test
	public void aMessageIsNotifiedAndShownOnceOnHome() throws Exception {
		// Setting the package keeps the broadcast within this app.
		app().sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app().getPackageName())
				.putExtra("message", "Book before Friday for 10% off"));
		NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		idleUntil(() -> shadowOf(notifications).size() == 1);
		Notification notification = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("Book before Friday for 10% off", notification.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(SplashActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

		start();
		assertEquals("Book before Friday for 10% off", shownMessage());
		settle();
		// Dismissing the dialogs and clearing the started screens leaves the third start free to
		// show the message again if it were still pending; the test checks that it does not.
		ShadowDialog.getShownDialogs().forEach(Dialog::dismiss);
		shadowOf(app()).clearNextStartedActivities();
		tab(start());
		assertNull(shownMessage());
	}
}
