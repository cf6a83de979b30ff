/*
 * Lists the services of one category, whose name and id arrive as the "Title" and "Id" extras.
 * onCreate reads the extras, InitViews wires the list and title, and, when online,
 * TimeConsumingTask runs GetServiceDetailList("OnProcess") in the background to fill jsArray. It
 * then runs GetServiceDetailList("OnPost") on the UI thread to build ServiceDetailItem rows and
 * either attach a SubCategoryAdapter or show the no-record text. Tapping a row opens
 * ServiceDetailActivity with the category id, title and row position.
 */
package com.dalneria.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalneria.app.R;
import com.dalneria.app.definitions.ConnectionDetector;
import com.dalneria.app.general.GeneralFunction;
import com.dalneria.app.general.JSONParser;
import com.dalneria.app.objects.ContactInfo;
import com.dalneria.app.objects.ServiceDetailItem;
import com.dalneria.app.ui.adapters.SubCategoryAdapter;
import com.dalneria.app.ui.dialogs.CustomDialog;
import com.dalneria.app.ui.dialogs.ProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubCategoryListActivity extends Activity {
	ListView lvServiceList;
	RelativeLayout mMainLayout;
	SubCategoryAdapter adapter;
	TextView txtNoRecord,mtitleText;
	/**
	 * Never cleared; each post phase appends to it, so rows from a failed pass stay in the list.
	 */
	ArrayList<ServiceDetailItem> arrSubCategoryList;
	Context mContext;
	String TAG = "ServicesListActivity";
	ConnectionDetector cdObj;

    /**
     * Read from the intent extras. The name serves both as the screen title and as the category
     * sent to the server.
     */
    String currentServiceName,currentId;
	
	CustomDialog customDialog;
	JSONArray jsArray=null;
	
	@Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_subcategory_list);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        mContext = this;
        
        cdObj = new ConnectionDetector(mContext);
        
        arrSubCategoryList = new ArrayList<ServiceDetailItem>();
        customDialog = new CustomDialog(mContext);
		customDialog.setTitle("Glow Beauty Studio");
		
		Intent intent = getIntent();        
        currentId = intent.getStringExtra("Id");	
		currentServiceName = intent.getStringExtra("Title");
		
		InitViews();
		
		if(cdObj.isConnectingToInternet()) {
			TimeConsumingTask t = new TimeConsumingTask();
			t.execute();
		}
		else
			GeneralFunction.IntenetConnectionMsg(customDialog);
    }
	
	private void InitViews() {
		mMainLayout = (RelativeLayout)findViewById(R.id.mainLayout);
		mMainLayout.setBackgroundDrawable(ContactInfo.getBackGroundDrawable());

		lvServiceList = (ListView) findViewById(R.id.serviceListView);
		txtNoRecord = (TextView)findViewById(R.id.noRecordTextView);
		// Hidden at start and shown only when the post phase finds no rows or throws.
		txtNoRecord.setVisibility(View.GONE);
		
		
		mtitleText = (TextView) findViewById(R.id.subcategoryTitle);
		mtitleText.setText(currentServiceName);
		lvServiceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		     @Override
		     public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		       
	    		Intent intent = new Intent(SubCategoryListActivity.this,ServiceDetailActivity.class);
				intent.putExtra("Id", currentId);
				intent.putExtra("Title", currentServiceName);
				// The position follows the order built here, which for the "Nails" category can
				// differ from the server's order.
				intent.putExtra("Index", position);
				startActivity(intent);
		     }
		});
	}

	public void GetServiceDetailList(String AsyncMethodType) {
		
		JSONParser jWeb = new JSONParser();
		HashMap<String,String> parameters = new HashMap<String,String>();
		parameters.put("ClientId","YOUR_CLIENT_ID");
		// The request is keyed by the category name, not by currentId.
		parameters.put("ServiceCategory",currentServiceName);
		
		try {
			if( AsyncMethodType.equals("OnProcess")) {
				jsArray = jWeb.getJsonArray("GetServiceListByCategory", "http://tempuri.org/GetServiceListByCategory", parameters);				
			}
			else {
				// A null jsArray, left when the request threw, raises NullPointerException here,
				// and the catch below shows the no-record text.
				if(jsArray.length() > 0) {
					for(int i =0; i < jsArray.length(); i++) {
						JSONObject element = jsArray.getJSONObject(i);
						ServiceDetailItem item = new ServiceDetailItem();
						
						item.setServiceId( element.get("id").toString());
						item.setServiceName( element.get("ServiceName").toString());
						item.setDesc( element.get("ServiceDescription").toString());
						item.setRate1( element.get("ServiceRate1").toString());
						item.setPhoto( element.get("ServicePhoto").toString());
						
						// In the "Nails" category, an item whose name matches the literal is
						// inserted at index 0. Example: server order A, match, B gives match, A,
						// B; with several matches, the last one processed comes first.
						if(currentServiceName.equals("Nails")) {
							if(element.get("ServiceName").toString().equals("OPI Gel Polish"))
								arrSubCategoryList.add(0,item);
							else
								arrSubCategoryList.add(item);
						}
						else
							arrSubCategoryList.add(item);
					}
				}					
				// Empty results leave the list without an adapter and show the no-record text.
				if(arrSubCategoryList.size() > 0) {
					adapter = new SubCategoryAdapter(mContext,this,R.layout.list_row_subcategory, arrSubCategoryList);
					adapter.notifyDataSetChanged();
					lvServiceList.setAdapter(adapter);
				}
				else
					txtNoRecord.setVisibility(View.VISIBLE);
			}
		}
		catch(Exception ex) {
			// A missing key mid-loop keeps the rows added so far in arrSubCategoryList but
			// attaches no adapter.
			Log.e(TAG, "GetServiceDetailList",ex);
			txtNoRecord.setVisibility(View.VISIBLE);
		}
	}
	//Time Consuming Task

	public class TimeConsumingTask extends AsyncTask<Void, String, Void> implements DialogInterface.OnCancelListener	{
		/**
		 * Shown cancelable in onPreExecute; onProgressUpdate turns cancelling off once loading
		 * begins.
		 */
		ProgressHUD mProgressHUD;

		@Override
		protected void onPreExecute() {
			mProgressHUD = ProgressHUD.show(SubCategoryListActivity.this, "Connecting", true,true, this);
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void...args) {
			try {
				publishProgress("Connecting");
				// These sleeps add 700 ms around the request so the progress messages stay
				// readable.
				Thread.sleep(200);
				publishProgress("Loading...");
				GetServiceDetailList("OnProcess");
				Thread.sleep(500);
				publishProgress("Done");
			}
			catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			mProgressHUD.setMessage(values[0]);
			// Once the first progress update arrives, back and outside touches can no longer
			// dismiss the HUD, so onCancel can only fire before that point.
			mProgressHUD.setCancelable(false);
			mProgressHUD.setCanceledOnTouchOutside(false);
			
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Void result) {
			GetServiceDetailList("OnPost");
			mProgressHUD.dismiss();
			// Cancelable flags are restored after dismissal.
			mProgressHUD.setCancelable(true);
			mProgressHUD.setCanceledOnTouchOutside(true);
			
			super.onPostExecute(result);
		}

		@Override
		public void onCancel(DialogInterface arg0) {
			// cancel(true) interrupts the worker and prevents onPostExecute, so the list is left
			// empty without the no-record text.
			this.cancel(true);
			mProgressHUD.dismiss();
		}
	}
}
