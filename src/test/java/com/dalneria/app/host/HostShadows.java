/*
 * Supplies Robolectric shadows for the host's tests. One reads an Activity's parent from its
 * mParent field. Three empty ones replace Robolectric's tab shadows, so the framework's own tab
 * code runs. The last makes every intent count as not being an SDK-sandbox activity intent.
 */
package com.dalneria.app.host;

import android.app.Activity;
import android.app.TabActivity;
import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's shadows, for the start and every test: Robolectric's own TabActivity and TabHost
 * shadows never create a tab's activity, so these let the real framework code run.
 */
public class HostShadows {

	// Robolectric's ShadowActivity forgets the parent that a tab's activity is started with.
	@Implements(Activity.class)
	public static class ParentKeepingActivity extends ShadowActivity {

		@RealObject
		Activity activity;

		@Implementation
		protected Activity getParent() {
			// Reads the framework's private mParent field by reflection; Activity.attach sets this
			// field from the parent it is given.
			return ReflectionHelpers.getField(activity, "mParent");
		}
	}

	@Implements(TabActivity.class)
	public static class PassThroughTabActivity extends ShadowActivityGroup {
	}

	@Implements(TabHost.class)
	public static class PassThroughTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class PassThroughTabSpec {
	}

	// The real check needs a system context that Robolectric does not have.
	@Implements(value = SdkSandboxActivityAuthority.class, isInAndroidSdk = false)
	public static class NoSdkSandbox {

		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}
}
