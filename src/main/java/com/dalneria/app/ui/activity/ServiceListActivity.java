/*
 * Lists the service categories and opens the one tapped. onCreate wires the list view and, when
 * online, starts TimeConsumingTask, which calls GetServiceList("OnProcess") on a worker thread to
 * fill arrServiceList, then calls it again on the UI thread to bind the adapter or show the
 * no-record text. A tap opens SubCategoryListActivity with the tapped position as "Id" and that
 * item's title as "Title". Back resets the shared tab index to 0 and passes the press to the
 * parent activity.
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
import com.dalneria.app.general.GlobalVar;
import com.dalneria.app.general.JSONParser;
import com.dalneria.app.objects.CategoryItem;
import com.dalneria.app.objects.ContactInfo;
import com.dalneria.app.ui.adapters.ServiceListAdapter;
import com.dalneria.app.ui.dialogs.CustomDialog;
import com.dalneria.app.ui.dialogs.ProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceListActivity extends Activity 
{
	/**
	 * Filled by the first phase, bound by the second and read by taps; positions match list rows.
	 */
	ArrayList<CategoryItem> arrServiceList;	
	ListView lvServiceList;
	TextView txtNoRecord;
	String TAG = "ServicesListActivity";
	Context mContext;
	JSONArray jsonArray = null;
	ServiceListAdapter adapter;
	CustomDialog customDialog;
	ConnectionDetector cdObj;
	RelativeLayout mMainLayout;
	
	@Override
    public void onCreate(Bundle icicle)
	{
        super.onCreate(icicle); 
          
        setContentView(R.layout.activity_services_list);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        mContext = this;
        
        cdObj = new ConnectionDetector(mContext);
        arrServiceList = new ArrayList<CategoryItem>();
        
        customDialog=new CustomDialog(mContext);
		customDialog.setTitle("Lotus Day Spa");
        
        InitViews();
        
        if(cdObj.isConnectingToInternet())
	    {	    	
        	TimeConsumingTask t = new TimeConsumingTask();			    		
			t.execute();  
	    }
	    else
	    {
	    	GeneralFunction.IntenetConnectionMsg(customDialog);
	    }
    }
	
	@Override
	public void onBackPressed()
	{
		GlobalVar.setTabIndex(0);
		// The back press is handed to the parent activity this one is embedded in.
		getParent().onBackPressed();
	}

	private void InitViews()
	{
		mMainLayout = (RelativeLayout) findViewById(R.id.mainLayout);		
		mMainLayout.setBackgroundDrawable(ContactInfo.getBackGroundDrawable());        
        
		lvServiceList = (ListView)findViewById(R.id.serviceListView);	
		txtNoRecord = (TextView)findViewById(R.id.noRecordTextView);
		// Hidden until the second phase finds no items.
		txtNoRecord.setVisibility(View.GONE);
		
		lvServiceList.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Any failure while opening the next screen is ignored.
				try
				{
					Intent intent=new Intent(ServiceListActivity.this,SubCategoryListActivity.class);
					// The row position is sent, not the category id from the response: the third
					// row sends "2".
					intent.putExtra("Id", Integer.toString(position));
					intent.putExtra("Title", arrServiceList.get(position).getMenuTitle());				
					startActivity(intent);
				}
				catch(Exception ex)
				{
					
				}
			}
		});
	}

	
	public void GetServiceList(String AsyncMethodType)
	{
		JSONParser jWeb=new JSONParser();
		HashMap<String, String> parameters = new HashMap<String, String> ();
		
		parameters.put("ClientId", "YOUR_CLIENT_ID");		
		try 
		{
			if(AsyncMethodType.equals("OnProcess"))
			{		
				// The category rows are read into a local array used only for this parse.
				JSONArray jsonArray=jWeb.getJsonArray("GetServiceCategory", "http://tempuri.org/GetServiceCategory", parameters);		
				if(!jsonArray.equals("") && jsonArray.length()>0)
		    	{
					for (int i = 0; i < jsonArray.length(); i++)
					{
						// Each row needs id and Name; a missing key throws, which is logged and
						// keeps the items parsed so far.
						JSONObject element = jsonArray.getJSONObject(i);					
						CategoryItem item = new CategoryItem();    
						item.setMenuId(element.get("id").toString());
						item.setMenuTitle(element.get("Name").toString());
						arrServiceList.add(item);
					}
		    	}
			}
			else 
			{
				// The second phase still runs after a failed fetch, so an empty list shows the
				// no-record text.
				if(arrServiceList.size() > 0)
				{
					adapter = new ServiceListAdapter (mContext,ServiceListActivity.this,R.layout.list_row_servicelist, arrServiceList);
					adapter.notifyDataSetChanged();
					lvServiceList.setAdapter(adapter);
				}
				else
					txtNoRecord.setVisibility(View.VISIBLE);				
			}
			
		} 
		catch (Exception ex)
		{
			// Errors are only logged; the user sees whatever the second phase builds from the
			// items parsed so far.
			Log.e(TAG, "GetServiceList", ex);
		}	
	}
	
	
	public class TimeConsumingTask extends AsyncTask<Void, String, Void> implements DialogInterface.OnCancelListener
    {
    	
    	ProgressHUD mProgressHUD;        	   
    	      
         @Override
         protected void onPreExecute(){
        	 mProgressHUD = ProgressHUD.show(ServiceListActivity.this, "Connecting", true,true, this);
             super.onPreExecute();
         }

         @Override
         protected Void doInBackground(Void... params) {
             try {
            	    publishProgress("Connecting");
                    // Pauses of 200 ms before and 500 ms after the fetch; an interrupt skips the
                    // rest of the sequence.
                    Thread.sleep(200);
                    publishProgress("Loading...");
                    
                    GetServiceList("OnProcess");
                    Thread.sleep(500);                    
                    publishProgress("Done");
             } catch (InterruptedException e) {
                 e.printStackTrace();
             }
             return null;
         }

         @Override
         protected void onProgressUpdate(String... values) {
             mProgressHUD.setMessage(values[0]);
             mProgressHUD.setCancelable(false);
             mProgressHUD.setCanceledOnTouchOutside(false);
             super.onProgressUpdate(values);
         }

         @Override
         protected void onPostExecute(Void result) {
        	 // The list is bound before the HUD is dismissed, then the cancel flags are restored.
        	 GetServiceList("OnPost");
             mProgressHUD.dismiss();
             mProgressHUD.setCancelable(true);
             mProgressHUD.setCanceledOnTouchOutside(true);
             super.onPostExecute(result);
         }

         @Override
         public void onCancel(DialogInterface dialog) {
             // cancel(true) interrupts the worker thread and stops onPostExecute from running.
             this.cancel(true);
              mProgressHUD.dismiss();

         }
	}
}
