/*
 * Lists the More entries and, on a tap, starts the activity found at that position in screens.
 */
package com.dalneria.app.ui.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dalneria.app.R;
import com.dalneria.app.general.GlobalVar;

/**
 * More tab: the entries of R.array.more_items, each opening the screen at the same position.
 */
public class MoreListActivity extends ListActivity {

	/**
	 * The order must match R.array.more_items, because list position i opens screens[i]; that
	 * array may not have more entries than this one.
	 */
	Class<?>[] screens = { AboutUsActivity.class, ReviewActivity.class, PushNotificationActivity.class, RegistrationActivity.class };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setListAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item, getResources().getStringArray(R.array.more_items)));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		startActivity(new Intent(this, screens[position]));
	}

	@Override
	public void onBackPressed() {
		// Resets the tab to the first one before handing Back to the parent.
		GlobalVar.setTabIndex(0);
		getParent().onBackPressed();
	}
}
