/*
 * Shows customer reviews fetched from a web service. onCreate binds the views, keeps the soft
 * keyboard hidden, and when online starts TimeConsumingTask. The task calls GetReview with
 * "OnProcess" on the background thread to parse the response into rowItems. It then calls
 * GetReview again from onPostExecute on the UI thread, which attaches a ReviewAdapter or shows "No
 * Record Found". rowItems is the only state passed between the two calls.
 */
package com.dalneria.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalneria.app.R;
import com.dalneria.app.definitions.ConnectionDetector;
import com.dalneria.app.general.GeneralFunction;
import com.dalneria.app.general.JSONParser;
import com.dalneria.app.objects.ContactInfo;
import com.dalneria.app.objects.RowItem;
import com.dalneria.app.ui.adapters.ReviewAdapter;
import com.dalneria.app.ui.dialogs.CustomDialog;
import com.dalneria.app.ui.dialogs.ProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReviewActivity extends Activity {

	Context mContext;
	CustomDialog customDialog;
	ConnectionDetector cdObj;
	String TAG = "ReviewActivity";

	ArrayList<RowItem> rowItems;
	ReviewAdapter adapter;

	LinearLayout mMainLayout;
	TextView txtTitle, txtNoRecord;
	ListView listViewReview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_review);
		// Keeps the soft keyboard closed when the screen opens.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		
		mContext = this;
		InitViews();

		cdObj = new ConnectionDetector(mContext);
		customDialog = new CustomDialog(mContext);
		customDialog.setTitle("Glow Spa Studio");
		// Created before the task starts, so the background pass always has a list to append to.
		rowItems = new ArrayList<RowItem>();

		// Offline, no task runs and the list stays unbound; only the connection message is shown.
		if (cdObj.isConnectingToInternet()) {
			TimeConsumingTask t = new TimeConsumingTask();
			t.execute();
		} else {
			GeneralFunction.IntenetConnectionMsg(customDialog);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event (repeat count 0) closes the screen.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			finish();

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void InitViews() {

		mMainLayout = (LinearLayout) findViewById(R.id.mainLayout);
		mMainLayout.setBackgroundDrawable(ContactInfo.getBackGroundDrawable());

		listViewReview = (ListView) findViewById(R.id.list_review);
		txtNoRecord = (TextView) findViewById(R.id.tvNoReview);
	}

	public class TimeConsumingTask extends AsyncTask<Void, String, Void> implements DialogInterface.OnCancelListener {

		ProgressHUD mProgressHUD;

		@Override
		protected void onPreExecute() {
			// The task registers itself as the cancel listener, so a HUD cancel reaches onCancel.
			mProgressHUD = ProgressHUD.show(ReviewActivity.this, "Connecting", true, true, this);
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {

				publishProgress("Loading...");
				// The request runs before the sleep; the pause only holds the HUD briefly before
				// "Done", and an interrupt skips "Done".
				GetReview("OnProcess");
				Thread.sleep(500);
				publishProgress("Done");
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			// Each update turns cancelling off, so the HUD can only be cancelled before the first
			// message arrives.
			mProgressHUD.setMessage(values[0]);
			mProgressHUD.setCancelable(false);
			mProgressHUD.setCanceledOnTouchOutside(false);
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Void result) {

			GetReview("OnPost");
			mProgressHUD.dismiss();
			super.onPostExecute(result);
		}

		@Override
		public void onCancel(DialogInterface dialog) {

			// cancel(true) interrupts the request, and onPostExecute is then skipped, so neither
			// the list nor the empty text is updated.
			cancel(true);
			mProgressHUD.dismiss();
		}

	}

	// "OnProcess" loads the reviews in the background; any other value fills the list.
	public void GetReview(String AsyncMethodType) {
		JSONParser jWeb = new JSONParser();
		HashMap<String, String> parameters = new HashMap<String, String>();

		// Only the fixed client id is sent; reviews are not filtered per user.
		parameters.put("ClientId", "1048");

		try {
			if (AsyncMethodType.equals("OnProcess")) {
				// If null comes back, the length call throws and the catch shows the connection
				// message.
				JSONArray reviewArray = jWeb.getJsonArray("GetReviews", "http://tempuri.org/GetReviews", parameters);

				
				if (reviewArray.length() > 0) {

					for (int i = 0; i < reviewArray.length(); i++) {
						JSONObject element = reviewArray.getJSONObject(i);
						RowItem item = new RowItem();

						// Each element needs Id, review, username and reviewdate. A missing key
						// throws and ends the loop, while earlier items are kept and the user is
						// told.
						item.setReviewId(element.get("Id").toString());
						item.setReview(element.get("review").toString());
						item.setUserName(element.get("username").toString());
						item.setDate(element.get("reviewdate").toString());
						rowItems.add(item);
					}

				}
			} else {

				// An empty list, whether from zero rows or a failed request, shows the text set
				// below instead of an adapter.
				if (rowItems.size() > 0) {

					txtNoRecord.setVisibility(View.GONE);
					adapter = new ReviewAdapter(mContext, ReviewActivity.this, R.layout.list_row_review, rowItems);
					adapter.notifyDataSetChanged();
					listViewReview.setAdapter(adapter);
				} else {
					txtNoRecord.setVisibility(View.VISIBLE);
					txtNoRecord.setText("No Record Found");
				}

			}
		} catch (Exception ex) {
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
