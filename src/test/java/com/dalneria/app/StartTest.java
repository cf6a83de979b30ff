/*
 * Covers the splash start, the tab host and the Home tab. A normal start loads the salon's details
 * into ContactInfo and lands on the Home tab. With no network, or with the service unreachable,
 * the start shows the connection message and opens nothing. Tab indexes map to screens, back
 * presses follow GlobalVar's tab index, and each Home shortcut either opens its screen or says why
 * it cannot.
 */
package com.dalneria.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.dalneria.app.general.GlobalVar;
import com.dalneria.app.objects.ContactInfo;
import com.dalneria.app.ui.activity.BookActivity;
import com.dalneria.app.ui.activity.ContactActivity;
import com.dalneria.app.ui.activity.DealsActivity;
import com.dalneria.app.ui.activity.HomeActivity;
import com.dalneria.app.ui.activity.HomeTabActivity;
import com.dalneria.app.ui.activity.MoreListActivity;
import com.dalneria.app.ui.activity.NewLoyaltyCardActivity;
import com.dalneria.app.ui.activity.ServiceListActivity;
import com.dalneria.app.ui.activity.SplashActivity;
import com.dalneria.app.ui.activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The start, the tab host and the Home tab. */
public class StartTest extends AppRun {

	@Test
	public void startLoadsTheSalonAndOpensTheTabs() throws Exception {
		HomeTabActivity host = start();
		assertEquals("12 Harbour Street, Brighton VIC 3186", ContactInfo.getAddress());
		assertEquals("144.9870", ContactInfo.getLongitude());
		assertEquals(8, ContactInfo.getLoyaltyResetPoints());
		assertNotNull(ContactInfo.getBackGroundDrawable());
		assertTrue(tab(host) instanceof HomeActivity);
	}

	@Test
	public void startOfflineShowsTheConnectionMessage() {
		ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		Robolectric.buildActivity(SplashActivity.class).setup();
		// Advances the main looper clock by five seconds so that delayed work posted by the splash
		// gets to run.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
		assertEquals("No internet connection. Please check your connection and try again.", shownMessage());
		assertNull(shadowOf(app()).getNextStartedActivity());
	}

	@Test
	public void startWithoutTheServiceShowsTheConnectionMessage() throws Exception {
		withoutService(() -> {
			Robolectric.buildActivity(SplashActivity.class).setup();
			// The failure arrives asynchronously, so the test waits for any message.
			idleUntil(() -> shownMessage() != null);
		});
		assertEquals("No internet connection. Please check your connection and try again.", shownMessage());
		assertNull(shadowOf(app()).getNextStartedActivity());
	}

	@Test
	public void tabsOpenTheirScreensAndBackFollowsTheTabIndex() throws Exception {
		HomeTabActivity host = start();
		// Tab order: 0 Home, 1 Loyalty, 2 Deals, 3 Services, 4 More.
		Class<?>[] screens = { HomeActivity.class, NewLoyaltyCardActivity.class, DealsActivity.class, ServiceListActivity.class, MoreListActivity.class };
		for (int i = 0; i < screens.length; i++) {
			host.getTabHost().setCurrentTab(i);
			assertEquals(screens[i], tab(host).getClass());
		}

		// From tab 4, back returns to tab 0 and sets the index to -1; a second back moves the task
		// to the back.
		tab(host).onBackPressed();
		assertEquals(-1, GlobalVar.getTabIndex());
		assertEquals(0, host.getTabHost().getCurrentTab());
		tab(host).onBackPressed();
		assertTrue(shadowOf((Activity) host).isTaskMovedToBack());

		// A stored tab index picks the tab that the next start opens.
		GlobalVar.setTabIndex(3);
		assertEquals(3, start().getTabHost().getCurrentTab());
	}

	@Test
	public void homeShowsTheConfiguredImagesAndItsShortcuts() throws Exception {
		Activity home = tab(start());
		ViewFlipper flipper = (ViewFlipper) home.findViewById(R.id.mainflipper);
		// The flipper holds three images. The drawable of the third one is set later, hence the
		// wait.
		assertEquals(3, flipper.getChildCount());
		idleUntil(() -> ((ImageView) home.findViewById(R.id.imageView3)).getDrawable() != null);

		home.findViewById(R.id.facebook_image).performClick();
		WebViewActivity page = next(WebViewActivity.class);
		assertEquals("https://www.facebook.com/glowbeautystudio", shadowOf((WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl());
		// With no Facebook URL the shortcut shows a message instead of opening a page.
		ContactInfo.setFacebookURL("");
		home.findViewById(R.id.facebook_image).performClick();
		assertEquals("Facebook Url Not Found.", shownMessage());

		home.findViewById(R.id.location_image).performClick();
		next(ContactActivity.class);
		home.findViewById(R.id.request_image).performClick();
		next(BookActivity.class);

		// Call dials only when the SIM is ready; with the SIM absent, a message is shown instead.
		shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_READY);
		home.findViewById(R.id.call_image).performClick();
		assertEquals("tel:0395550123", shadowOf(app()).getNextStartedActivity().getDataString());
		shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		home.findViewById(R.id.call_image).performClick();
		assertEquals("Your Phone Have No Service Provider", shownMessage());
	}
}
