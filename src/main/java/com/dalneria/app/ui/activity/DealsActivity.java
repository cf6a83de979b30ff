/*
 * Loads the deals list in two steps around one AsyncTask. The background step calls the GetDeals
 * web method and fills arrDealItems. The post step, on the UI thread, binds the items to a
 * two-line list or shows the no-record text. A ProgressHUD covers the wait, and cancelling it
 * cancels the task. Back resets the host's tab index to 0 and passes the key on to the parent
 * activity.
 */
package com.dalneria.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalneria.app.R;
import com.dalneria.app.definitions.ConnectionDetector;
import com.dalneria.app.general.GeneralFunction;
import com.dalneria.app.general.GlobalVar;
import com.dalneria.app.general.JSONParser;
import com.dalneria.app.objects.ContactInfo;
import com.dalneria.app.objects.RowItem;
import com.dalneria.app.ui.dialogs.CustomDialog;
import com.dalneria.app.ui.dialogs.ProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Specials tab: the salon's deals, loaded once when the screen opens.
 */
public class DealsActivity extends Activity {
	Context mContext;
	RelativeLayout mMainLayout;
	CustomDialog customDialog;
	ConnectionDetector cdObj;
	/**
	 * Written only by the background step and read only in onPostExecute, which AsyncTask runs
	 * after doInBackground has finished.
	 */
	ArrayList<RowItem> arrDealItems;
	ListView mDealList;
	TextView txtNoRecord;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pushnotification);

		mContext = this;
		cdObj = new ConnectionDetector(mContext);
		customDialog = new CustomDialog(mContext);
		customDialog.setTitle("Glow Beauty Studio");

		// The views are found before the task starts because its post step writes into them.
		InitViews();
		arrDealItems = new ArrayList<RowItem>();

		// When offline, the task never runs, so only the message box shows and the no-record text
		// stays hidden.
		if (cdObj.isConnectingToInternet()) {
			TimeConsumingTask t = new TimeConsumingTask();
			t.execute();
		} else {
			GeneralFunction.IntenetConnectionMsg(customDialog);
		}
	}

	@Override
	public void onBackPressed() {
		GlobalVar.setTabIndex(0);
		getParent().onBackPressed();
	}

	public void InitViews() {
		mMainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
		mMainLayout.setBackgroundDrawable(ContactInfo.getBackGroundDrawable());
		mDealList = (ListView) findViewById(R.id.dealsview_list_view);
		txtNoRecord = (TextView) findViewById(R.id.txtNoRecord);
	}

	// "OnProcess" loads the deals in the background; any other value fills the list.
	private void GetDeals(String AsyncMethodType) {
		JSONParser jWeb = new JSONParser();
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("clientid", "1048");

		try {
			if (AsyncMethodType.equals("OnProcess")) {
				JSONArray jsArray = jWeb.getJsonArray("GetDeals", "http://tempuri.org/GetDeals", parameters);
				// If the call failed, jsArray is null and the first length() throws into the catch
				// below, leaving the list empty. A missing field stops the loop but keeps the
				// items added before it.
				for (int i = 0; i < jsArray.length(); i++) {
					JSONObject element = jsArray.getJSONObject(i);
					RowItem item = new RowItem();
					item.setId(element.get("Id").toString());
					item.setTitle(element.get("Title").toString());
					item.setDescription(element.get("Description").toString());
					arrDealItems.add(item);
				}
			} else {
				if (arrDealItems.size() > 0) {
					// simple_list_item_2 provides text1 and text2. The base getView fills text1
					// with toString(), then the override writes the title there and the
					// description into text2.
					mDealList.setAdapter(new ArrayAdapter<RowItem>(mContext, android.R.layout.simple_list_item_2, android.R.id.text1, arrDealItems) {
						@Override
						public View getView(int position, View convertView, ViewGroup parent) {
							View row = super.getView(position, convertView, parent);
							((TextView) row.findViewById(android.R.id.text1)).setText(getItem(position).getTitle());
							((TextView) row.findViewById(android.R.id.text2)).setText(getItem(position).getDescription());
							return row;
						}
					});
				} else {
					txtNoRecord.setVisibility(View.VISIBLE);
				}
			}
		} catch (Exception e) {
		}
	}

	public class TimeConsumingTask extends AsyncTask<Void, String, Void> implements DialogInterface.OnCancelListener {

		ProgressHUD mProgressHUD;

		@Override
		protected void onPreExecute() {
			mProgressHUD = ProgressHUD.show(DealsActivity.this, "Connecting", true, true, this);
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			publishProgress("Loading...");
			GetDeals("OnProcess");
			publishProgress("Done");
			return null;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			// Runs on the UI thread with the text that publishProgress sent, so the HUD's message
			// follows the background step.
			mProgressHUD.setMessage(values[0]);
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Void result) {
			GetDeals("OnPost");
			mProgressHUD.dismiss();
			super.onPostExecute(result);
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			// Once the task is cancelled, AsyncTask calls onCancelled instead of onPostExecute, so
			// the list is never bound.
			cancel(true);
			mProgressHUD.dismiss();
		}
	}
}
