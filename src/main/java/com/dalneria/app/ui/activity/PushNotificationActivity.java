/*
 * Shows the signed-in user's push notifications, which are fetched from a web service. onCreate
 * binds the views. When a connection is available, it starts TimeConsumingTask, which calls
 * GetPushNotificationList twice. The first call passes "OnProcess" and runs on the background
 * thread, parsing the response into arrNotificationItems. The second call runs from onPostExecute
 * on the UI thread and either attaches an adapter or shows the empty-state text. The shared list
 * is the only hand-off between the two calls, so the second must follow the first.
 */
package com.dalneria.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalneria.app.R;
import com.dalneria.app.definitions.ConnectionDetector;
import com.dalneria.app.general.GeneralFunction;
import com.dalneria.app.general.GlobalVar;
import com.dalneria.app.general.JSONParser;
import com.dalneria.app.objects.ContactInfo;
import com.dalneria.app.objects.PushNotificationItem;
import com.dalneria.app.ui.adapters.PushNotificationAdapter;
import com.dalneria.app.ui.dialogs.CustomDialog;
import com.dalneria.app.ui.dialogs.ProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushNotificationActivity extends Activity {
	Context mContext;
	RelativeLayout mMainLayout;
	CustomDialog customDialog;
	ConnectionDetector cdObj;
	/**
	 * Appended to by the background pass and read by the UI pass; it is created in onCreate before
	 * the task starts, so the background pass never appends to null.
	 */
	ArrayList<PushNotificationItem> arrNotificationItems;
	JSONArray jsArray;
	JSONObject element;
	ListView mNotificationList;
	PushNotificationAdapter adapter;
	TextView txtNoRecord;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before InitViews, because every findViewById there depends on it.
		setContentView(R.layout.activity_pushnotification);
		final RelativeLayout mMainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
		mMainLayout.setBackgroundDrawable(ContactInfo.getBackGroundDrawable());

		mContext = this;
		cdObj = new ConnectionDetector(mContext);
		customDialog = new CustomDialog(mContext);
		customDialog.setTitle("Glow Spa Studio");

		InitViews();

		arrNotificationItems = new ArrayList<PushNotificationItem>();

		// Without a connection no task runs, so the list is never bound and only the connection
		// message appears.
		if (cdObj.isConnectingToInternet()) {
			TimeConsumingTask t = new TimeConsumingTask();
			t.execute();
		} else {
			GeneralFunction.IntenetConnectionMsg(customDialog);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event (repeat count 0) closes the screen; repeats from a held key go
		// to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void InitViews() {
		mMainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
		mMainLayout.setBackgroundDrawable(ContactInfo.getBackGroundDrawable());
		mNotificationList = (ListView) findViewById(R.id.dealsview_list_view);
		txtNoRecord = (TextView) findViewById(R.id.txtNoRecord);
	}

	/**
	 * Takes no input, publishes String messages for the HUD and returns nothing; it also serves as
	 * the HUD's cancel listener, so cancelling the HUD stops the task.
	 */
	public class TimeConsumingTask extends AsyncTask<Void, String, Void> implements DialogInterface.OnCancelListener {

		ProgressHUD mProgressHUD;

		@Override
		protected void onPreExecute() {

			// Passing the task itself as the listener is what routes a HUD cancel to onCancel
			// below.
			mProgressHUD = ProgressHUD.show(PushNotificationActivity.this, "Connecting", true, true, this);
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {

				// The sleeps only space out the progress messages; an interrupt skips the rest,
				// including "Done", and the method still returns null.
				publishProgress("Loading...");
				Thread.sleep(500);
				GetPushNotificationList("OnProcess");
				Thread.sleep(100);
				publishProgress("Done");
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			// Each update also turns cancelling off, so the HUD can only be cancelled before the
			// first progress message arrives.
			mProgressHUD.setMessage(values[0]);
			mProgressHUD.setCancelable(false);
			mProgressHUD.setCanceledOnTouchOutside(false);
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Void result) {

			// This runs on the UI thread after doInBackground has filled arrNotificationItems, so
			// the adapter is built from the full list.
			GetPushNotificationList("OnPost");
			mProgressHUD.setCancelable(false);
			mProgressHUD.setCanceledOnTouchOutside(false);

			mProgressHUD.dismiss();
			super.onPostExecute(result);
		}

		/**
		 * cancel(true) interrupts the background thread, and a cancelled AsyncTask does not run
		 * onPostExecute, so the list is never bound after a cancel.
		 */
		@Override
		public void onCancel(DialogInterface dialog) {

			cancel(true);
			mProgressHUD.dismiss();
		}

	}

	// "OnProcess" loads the notifications in the background; any other value fills the list.
	private void GetPushNotificationList(String AsyncMethodType) {
		JSONParser jWeb = new JSONParser();
		HashMap<String, String> parameters = new HashMap<String, String>();

		// The request carries a fixed client id and the user id saved in preferences under
		// "UserID".
		parameters.put("clientid", "1048");
		parameters.put("userid", GlobalVar.getMyStringPref(mContext, "UserID"));

		try {
			if (AsyncMethodType.equals("OnProcess")) {
				// The reply replaces jsArray; if null comes back, the length call throws and
				// control lands in the catch below.
				jsArray = jWeb.getJsonArray("GetPushNotifications", "http://tempuri.org/GetPushNotifications", parameters);

				if (jsArray.length() > 0) {
					for (int i = 0; i < jsArray.length(); i++) {
						JSONObject element = jsArray.getJSONObject(i);
						PushNotificationItem item = new PushNotificationItem();
						// Each element needs DateSent and MessageText. A missing key throws and
						// ends the loop, while items already added are kept and the user is told.
						item.setDateSent(element.get("DateSent").toString());
						item.setMessageText(element.get("MessageText").toString());
						arrNotificationItems.add(item);
					}
				}
			} else {

				// An empty list, whether from zero rows or a request that failed, shows the "no
				// record" text instead of an adapter.
				if (arrNotificationItems.size() > 0) {
					txtNoRecord.setVisibility(View.GONE);
					adapter = new PushNotificationAdapter(mContext, PushNotificationActivity.this, R.layout.list_row_pushnotification, arrNotificationItems);
					adapter.notifyDataSetChanged();
					mNotificationList.setAdapter(adapter);
				} else {
					txtNoRecord.setVisibility(View.VISIBLE);
				}

			}
		} catch (Exception e) {
			// Either pass may fail, so the message is shown on the UI thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					GeneralFunction.IntenetConnectionMsg(customDialog);
				}
			});
		}

	}
}
