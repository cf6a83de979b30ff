/*
 * Hosts five tabs, each running its own embedded activity. The tab shown at start comes from
 * GlobalVar's shared tab index. Back keys are sent to the shown tab's activity, and the host's own
 * back rule reads that index. An index of -1 moves the task to the background, a positive index
 * returns to that tab, and 0 or any lower value resets the index to -1 and shows Home.
 */
package com.dalneria.app.ui.activity;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.dalneria.app.R;
import com.dalneria.app.general.GlobalVar;

public class HomeTabActivity extends TabActivity {

	private TabHost tabHost;

	/**
	 * setup() must run before any tab is added; onCreate calls it before the first setupTab.
	 */
	private void setupTabhost() {
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setup();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		Intent intent;
		TextView tv;
		tabHost = getTabHost();
		setupTabhost();

		tv = new TextView(this);
		intent = new Intent().setClass(this, HomeActivity.class);
		// The order of these calls fixes the index each tab gets, and GlobalVar's tab index refers
		// to these: Home 0, Loyalty 1, Specials 2, Services 3, More 4.
		setupTab(tv, "Home", intent, R.drawable.tab_home);

		tv = new TextView(this);
		intent = new Intent().setClass(this, NewLoyaltyCardActivity.class);
		setupTab(tv, "Loyalty", intent, R.drawable.tab_loyalty);

		tv = new TextView(this);
		intent = new Intent().setClass(this, DealsActivity.class);
		setupTab(tv, "Specials", intent, R.drawable.tab_deal);

		tv = new TextView(this);
		intent = new Intent().setClass(this, ServiceListActivity.class);
		setupTab(tv, "Services", intent, R.drawable.tab_services);

		tv = new TextView(this);
		intent = new Intent().setClass(this, MoreListActivity.class);
		setupTab(tv, "More", intent, R.drawable.tab_more);

		// Only a positive index picks a stored tab; for example, 2 opens Specials, while 0 or -1
		// opens Home.
		if (GlobalVar.getTabIndex() > 0) {
			tabHost.setCurrentTab(GlobalVar.getTabIndex());
		} else {

			tabHost.setCurrentTab(0);
		}
	}

	private void setupTab(final View view, final String tag, final Intent intent,
			int iconid) {

		// The tag serves as both the indicator title and the tab spec's id.
		View tabview = createTabView(tabHost.getContext(), tag, iconid);

		tabHost.addTab(tabHost.newTabSpec(tag)
				.setIndicator(tabview)
				.setContent(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));
	}

	private static View createTabView(final Context context, final String text,
			int iconid) {
		// Inflated without a parent, then given its title text and icon before being returned as
		// the indicator.
		View view = LayoutInflater.from(context).inflate(
				R.layout.tab_indicator, null);
		TextView tv = (TextView) view.findViewById(R.id.title);
		tv.setText(text);
		ImageView iv = (ImageView) view.findViewById(R.id.icon);
		iv.setImageResource(iconid);
		return view;
	}

	@Override
	public void onBackPressed() {
		if (GlobalVar.getTabIndex() > 0) {
			tabHost.setCurrentTab(GlobalVar.getTabIndex());
			System.out.println("C");
		} else if (GlobalVar.getTabIndex() == -1) {
			// Set to -1 by HomeActivity's back handling, so the app goes to the background without
			// finishing.
			moveTaskToBack(true);
			System.out.println("D");

		}else if (GlobalVar.getTabIndex() != -1) {
			System.out.println("E");
			// Resetting to -1 means a further back press that reaches this method moves the task
			// to the background.
			GlobalVar.setTabIndex(-1);
			tabHost.setCurrentTab(0);

		} else {
			System.out.println("F");
			super.onBackPressed();
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// A back press that reaches the host, as when no view in the tab has focus, goes to the shown
		// tab's own back rule; held-key repeats go to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			// From Home this calls HomeActivity.onBackPressed, which sets the index to -1 and
			// calls back into this class's onBackPressed.
			getLocalActivityManager().getCurrentActivity().onBackPressed();
			result = true;
		}

		else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
