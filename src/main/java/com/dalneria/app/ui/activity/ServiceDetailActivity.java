/*
 * Shows the services of one category as horizontally paged cards, one page per service. onCreate
 * reads the category Id, Title and starting Index from the launching intent, sizes the pages from
 * the screen and picks a backdrop by title. When a connection exists it starts TimeConsumingTask,
 * which calls GetServices("OnProcess") on its worker thread to fill jsArray and arrSerList, then
 * calls GetServices again on the UI thread to build the pages and jump to the chosen one. The
 * current page lives in GlobalVar's service index, which the arrow handlers, DisplayServiceDefault
 * and the page builder all read and write. Each page's call controls dial ContactInfo's first
 * phone number, and its book controls open BookActivity for that item.
 */
package com.dalneria.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalneria.app.R;
import com.dalneria.app.definitions.ConnectionDetector;
import com.dalneria.app.definitions.CustomHorizontalScrollView;
import com.dalneria.app.general.GeneralFunction;
import com.dalneria.app.general.GlobalVar;
import com.dalneria.app.general.ImageLoader;
import com.dalneria.app.general.JSONParser;
import com.dalneria.app.objects.ContactInfo;
import com.dalneria.app.objects.ServiceDetailItem;
import com.dalneria.app.ui.dialogs.CustomDialog;
import com.dalneria.app.ui.dialogs.ProgressHUD;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceDetailActivity extends Activity 
{
	/**
	 * The R.id.layer container that receives the scroll view built in the second phase.
	 */
	private LinearLayout linearLayout;
    /**
     * Created only when the second phase runs with rows; it stays null until then.
     */
    private CustomHorizontalScrollView horizontalScrollView; 
    private ImageView btnLeftArrow;
    private ImageView btnRightArrow;
	
	String TAG = "ServicesActivity";
	Context mContext;
	CustomDialog customDialog;	
	ConnectionDetector cdObj;	
	public ImageLoader imageLoader;
	int totalCount=0;
    int count=0;
    /**
     * The page last scrolled to; multiplied by width it gives the scroll offset.
     */
    int index=0;
    /**
     * Raw rows from the service call; its length is the page count the arrow checks compare
     * against.
     */
    JSONArray jsArray;
    ImageView mFrmLayout;
    /**
     * Display size less a margin picked by screen size; width is also each page's width and the
     * scroll step.
     */
    int width,height,screenType;
    RelativeLayout mMainLayout;
    TextView mTitleText;
    /**
     * Items in display order, which can differ from jsArray's order for Nails; button tags are
     * positions in this list.
     */
    ArrayList<ServiceDetailItem> arrSerList;
    /**
     * From the "Id" and "Title" extras; the title is both the category sent in the query and the
     * backdrop key.
     */
    String currentId,currentServiceName;
    /**
     * The page to open on, from the "Index" extra, defaulting to 0.
     */
    int subCatIndex;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_servicedetail);
        mContext=this;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
          
        // A thread policy that permits everything is installed for this thread, so StrictMode
        // reports nothing from it.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		
        cdObj = new ConnectionDetector(mContext);
		customDialog=new CustomDialog(mContext);
		customDialog.setTitle("Lotus Day Spa");
	    imageLoader=new ImageLoader(mContext);
	    arrSerList=new ArrayList<ServiceDetailItem>();
	    
	    // Screen Display Size
	    DisplayMetrics displaymetrics = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);	   
	    width = displaymetrics.widthPixels; 
	    height = displaymetrics.heightPixels;
	    screenType=GetScalType();
	    
	    //Get the service id
	    Intent intent=getIntent();
	    currentId=intent.getStringExtra("Id");
	    currentServiceName=intent.getStringExtra("Title");
	    subCatIndex=intent.getIntExtra("Index", 0);
	    
	    
	    mMainLayout =(RelativeLayout)findViewById(R.id.mainLayout);
	    mMainLayout.setBackgroundResource(R.drawable.splash_screen);
		mTitleText = (TextView)findViewById(R.id.title);
		mTitleText.setText(currentServiceName);
		
	    btnLeftArrow=(ImageView) findViewById(R.id.img_Left);
	    btnRightArrow=(ImageView) findViewById(R.id.img_Right);
	    
	    // Small, normal and undefined sizes subtract 50 px, large and xlarge subtract 70; for
	    // example a normal 720×1280 screen gives width 670 and height 1230.
	    if(screenType==Configuration.SCREENLAYOUT_SIZE_SMALL)
	    {
	    	  width=width-50;
	          height=height-50;
	    }
	    else if(screenType==Configuration.SCREENLAYOUT_SIZE_NORMAL)
	    {
	    	  width=width-50;
	          height=height-50;  
	    }
	    else if(screenType==Configuration.SCREENLAYOUT_SIZE_LARGE)
	    {
	    	width=width-70;
		    height=height-70;
	    }
	    else if(screenType==Configuration.SCREENLAYOUT_SIZE_XLARGE)
	    {
	    	width=width-70;
		    height=height-70;
	    }
	    else
	    {
	    	  width=width-50;
	          height=height-50;
	    }
	   
	    
        // index is still 0 here, so the shared index is reset to the first page; the page builder
        // may later move it to subCatIndex.
        GlobalVar .setSerIndex(index);  
        
        
        // Exact, case-sensitive title matches choose the backdrop; any other title gets the
        // massage image.
        if(currentServiceName.equals("Facials")) {
        	mMainLayout.setBackgroundResource(R.drawable.shine_facial);
        }
        else if(currentServiceName.equals("Makeup")) {
        	  mMainLayout.setBackgroundResource(R.drawable.shine_makeup);
        }
        else if(currentServiceName.equals("Massage")) {
      	  mMainLayout.setBackgroundResource(R.drawable.shine_massage);
        }
        else if(currentServiceName.equals("Nails")) {
        	  mMainLayout.setBackgroundResource(R.drawable.shine_minicure);
        }
        else if(currentServiceName.equals("Waxing")) {
      	  mMainLayout.setBackgroundResource(R.drawable.shine_waxing);
        }
        else {
        	  mMainLayout.setBackgroundResource(R.drawable.shine_massage);
        }	    
	    
	    // Without a connection only the message is shown and no pages are built.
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
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		 boolean flag=false;
		 // A first back press finishes the activity; repeats and all other keys go to the default
		 // handling.
		 if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) 
		 {
			 finish();
		     flag=true;
	         return true;
	     }
		 if(!flag) 
	     {
			flag=super.onKeyDown(keyCode, event);
	     }
		 return flag;
	}
	
	/**
	 * Steps the shared index down by one while it lies in [0, length) and smooth-scrolls there.
	 * With 3 pages, from index 2 it goes to 1 and both arrows show; from 1 it goes to 0 and the
	 * left arrow hides.
	 */
	public void imgLeftClick(View view)
    {
    	if(GlobalVar.getSerIndex() >=0 && GlobalVar.getSerIndex() < jsArray.length())
    	{    		
    		index= GlobalVar.getSerIndex() - 1;
    		GlobalVar.setSerIndex(index);
    		horizontalScrollView.smoothScrollTo(index*width, 0);
    	}    		
    	 if(GlobalVar.getSerIndex() == jsArray.length())
		{
			btnLeftArrow.setVisibility(View.VISIBLE);
		 	btnRightArrow.setVisibility(View.INVISIBLE);
    		 
		}
    	else if(GlobalVar.getSerIndex() == 0)
		{
			btnLeftArrow.setVisibility(View.INVISIBLE);
		 	btnRightArrow.setVisibility(View.VISIBLE);				 	
		}
    	else
		{
			btnLeftArrow.setVisibility(View.VISIBLE);
		 	btnRightArrow.setVisibility(View.VISIBLE);		
		}
    }
    
	/**
	 * Steps the shared index up by one while it lies in [0, length). With 3 pages, from 0 it goes
	 * to 1 and both arrows show; from 1 it goes to 2, which equals length−1, so the right arrow
	 * hides.
	 */
	public void imgRightClick(View view)
    {

    	if(GlobalVar.getSerIndex() >=0 && GlobalVar.getSerIndex() < jsArray.length())
    	{    		
    		index= GlobalVar.getSerIndex() + 1;    		
    		GlobalVar.setSerIndex(index);
    		horizontalScrollView.smoothScrollTo(index*width, 0);
    	}
     	if(GlobalVar.getSerIndex() == jsArray.length()-1)
		{
			btnLeftArrow.setVisibility(View.VISIBLE);
		 	btnRightArrow.setVisibility(View.INVISIBLE);
		}
    	else if(GlobalVar.getSerIndex() == 0)
		{
			btnLeftArrow.setVisibility(View.INVISIBLE);
		 	btnRightArrow.setVisibility(View.VISIBLE);				 	
		}
    	else
		{
			btnLeftArrow.setVisibility(View.VISIBLE);
		 	btnRightArrow.setVisibility(View.VISIBLE);		
		}
    }
     
	/**
	 * Jumps, without animation, to the page held in the shared index and sets the arrows for that
	 * position; it runs once the pages have been added.
	 */
	public void DisplayServiceDefault()
    {    
		//Display if any service selected        	
    	if(GlobalVar.getSerIndex() >=0)
    	{
    		index= GlobalVar.getSerIndex();
    		GlobalVar.setSerIndex(index);
    		
    		
    		// Posting defers the jump until the scroll view has been laid out, since scrolling an
    		// unmeasured view has no effect.
    		horizontalScrollView.post(new Runnable(){
	            public void run(){
	                try{
	                	horizontalScrollView.scrollTo(index * width, 0);
	                }catch(Exception err){
	                 }
	         }});
    	}         	
    	// Checked first so a lone page at index 0 hides both arrows; the later test against
    	// length−1 would otherwise show the left one.
    	if(jsArray.length()==1)
	    {
	    	btnLeftArrow.setVisibility(View.INVISIBLE);
		 	btnRightArrow.setVisibility(View.INVISIBLE);
	    }
    	else if(GlobalVar.getSerIndex() == jsArray.length() - 1)
		{
			btnLeftArrow.setVisibility(View.VISIBLE);
		 	btnRightArrow.setVisibility(View.INVISIBLE);				
		}
    	else if(GlobalVar.getSerIndex() == 0)
		{
			btnLeftArrow.setVisibility(View.INVISIBLE);
		 	btnRightArrow.setVisibility(View.VISIBLE);				 	
		}
    	else
		{
			btnLeftArrow.setVisibility(View.VISIBLE);
		 	btnRightArrow.setVisibility(View.VISIBLE);		
		}
    }
    
    /**
     * Returns the size bucket from the screenLayout mask: 1 small, 2 normal, 3 large, 4 xlarge, 0
     * undefined. If the field cannot be read, it gives small.
     */
    public int GetScalType()
	{
		int screenLayout=Configuration.SCREENLAYOUT_SIZE_SMALL;
    	Configuration conf = getResources().getConfiguration();
        try 
        { 
           Field f = conf.getClass().getDeclaredField("screenLayout");
            screenLayout = f.getInt(conf);
        } catch (Exception ex) 
        {     }
        // Masking drops the other screenLayout bits, such as the long-screen flag, leaving only
        // the size bucket.
        return screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
	}
    
    /**
     * True only when a TelephonyManager exists and the SIM reports ready; absent, locked or
     * unknown SIM states give false.
     */
    private boolean isTelephonyEnabled(){
  		TelephonyManager tm = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
  		 
  		if(tm != null){
  			
  			if(tm.getSimState() == TelephonyManager.SIM_STATE_READY){
  				return true;
  			}else{
  				return false;
  			}
  		}else{
  		    return false;
  		}
  		
  	}
    
    
	
	/**
	 * Runs in two phases. "OnProcess" fetches on the background thread and fills jsArray and
	 * arrSerList. Any other value builds the pages on the UI thread from those, so it must come
	 * second. Any exception leaves whatever was built so far and tells the user.
	 */
	public void GetServices(String AsyncMethodType)
	{				
		JSONParser jWeb=new JSONParser();
		HashMap<String, String> parameters = new HashMap<String, String> ();
		
		parameters.put("ClientId", "YOUR_CLIENT_ID");
		// The category title chosen in the caller is what the service filters by.
		parameters.put("ServiceCategory", currentServiceName);		
		try 
		{
			if(AsyncMethodType.equals("OnProcess"))
			{		
				// jsArray is kept for its length, which the scroll view and arrows use as the page
				// count.
				jsArray=jWeb.getJsonArray("GetServiceListByCategory", "http://tempuri.org/GetServiceListByCategory", parameters);		
				for (int i = 0; i < jsArray.length(); i++)
				{
					// Each row must carry id, ServiceName, ServiceRate1 and ServiceDescription; a
					// missing key throws, keeping the items added so far and showing the message.
					JSONObject js= jsArray.getJSONObject(i);
					
					ServiceDetailItem objDetail=new ServiceDetailItem();				
					objDetail.setServiceId(js.getString("id"));
					objDetail.setServiceName(js.getString("ServiceName"));	
					objDetail.setRate1(js.getString("ServiceRate1"));												
					objDetail.setDesc(js.getString("ServiceDescription"));
					
					// Nails: gel polish is listed first
					if (currentServiceName.equals("Nails")) {
						if (js.get("ServiceName").toString().equals("OPI Gel Polish")) {
							arrSerList.add(0, objDetail);
						}
						else {
							arrSerList.add(objDetail);
						}
					}
					else {
						arrSerList.add(objDetail);						
					}
				}
			}
			else 
			{
				if(!jsArray.equals("") && jsArray.length()>0)
		    	{
					// The scroll view is given the page count, page width and both arrows.
					horizontalScrollView = new CustomHorizontalScrollView(this,jsArray.length(),width,btnLeftArrow,btnRightArrow);
					horizontalScrollView.setHorizontalScrollBarEnabled(false);					
		    		linearLayout = (LinearLayout) findViewById(R.id.layer);
		    		linearLayout.addView( horizontalScrollView );				    		     		   
		    		LinearLayout container = new LinearLayout(this);
		    		// A LinearLayout is horizontal by default, so the pages sit side by side in
		    		// this one row.
		    		container.setLayoutParams( new LinearLayout.LayoutParams( width, height ));
		    		horizontalScrollView.setMaxItem(jsArray.length());						    		
		    	    for(int i = 0 ; i < arrSerList.size() ;i++)
		    	    {
		    	    	final ServiceDetailItem detailObj =arrSerList.get(i);
		    	    	
		    	    	 //Add view to Horizontal scroll 
		    	    	View childContainer  = LayoutInflater.from(getBaseContext()).inflate(R.layout.list_row_servicedetail, container, false);											
		    			// Each page is exactly width wide, matching the scroll step of index ×
		    			// width.
		    			RelativeLayout.LayoutParams child_params = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.FILL_PARENT);					             
						childContainer.setLayoutParams(child_params);						
		    	        
		    	        //service Name
		    	        TextView titleText = (TextView) childContainer.findViewById(R.id.txt_servicetitle);
                        titleText.setText(detailObj.getServiceName());
                        
                        //Description
                        TextView descText = (TextView) childContainer.findViewById(R.id.txt_description1);
                        descText.setText(detailObj.getDesc());
                        
                        //Price
                        TextView priceText = (TextView) childContainer.findViewById(R.id.txt_price);
                        // A non-empty rate reads, for example, "Price :$45" for "45"; otherwise
                        // only "Price : " is shown.
                        if(!GeneralFunction.isEmptyCheck(detailObj.getRate1()))
                        {
                        	 priceText.setText("Price :$"+detailObj.getRate1());
                        }
                        else
                        {
                        	 priceText.setText("Price : ");
                        }
                       
                        
                        //Button Call
                        Button btnCall=(Button) childContainer.findViewById(R.id.btnCall);
                        ImageButton imgCall=(ImageButton) childContainer.findViewById(R.id.imgCall);
    	    			
    	    			// The text and image call controls do the same thing.
    	    			btnCall.setOnClickListener(new View.OnClickListener() 
    	    			{						
    						@Override
    						public void onClick(View v) 
    						{
    				        	CallClick();
    						}
    					});
    	    			
    	    			imgCall.setOnClickListener(new View.OnClickListener() 
    	    			{						
    						@Override
    						public void onClick(View v) 
    						{
    				        	CallClick();
    						}
    					});
    	    			
    	    			 //Button Book
                        Button btnService=(Button) childContainer.findViewById(R.id.btnRequest);
                        ImageButton imgService=(ImageButton) childContainer.findViewById(R.id.imgService);
    	    			
                        // The tag carries position i in arrSerList so one listener shape serves
                        // every page; it is read back by parsing the tag's string.
                        btnService.setTag(i);
                        imgService.setTag(i);
                        btnService.setOnClickListener(new View.OnClickListener() 
    	    			{						
    						@Override
    						public void onClick(View view) 
    						{
    							int tag = Integer.parseInt(view.getTag().toString());
    				        	BookClick(tag);
    						}
    					});
                        
                        imgService.setOnClickListener(new View.OnClickListener() 
    	    			{						
    						@Override
    						public void onClick(View view) 
    						{
    							int tag = Integer.parseInt(view.getTag().toString());
    				        	BookClick(tag);
    						}
    					});
    	    			
    	    			// When the loop reaches the requested position the shared index moves
    	    			// there, so DisplayServiceDefault opens on that page; an Index beyond the
    	    			// list leaves it where onCreate put it.
    	    			if(subCatIndex==i)
    	    			{
    	    				GlobalVar.setSerIndex(subCatIndex); 
    	    			}
    	    			
    	                container.addView( childContainer );
    	        }
    	        // All pages are added before the jump so the target offset exists.
    	        horizontalScrollView.addView( container );
    	        DisplayServiceDefault();
		    	}		    		
			}			
		}
		catch (Exception e) {
			// Either pass may fail, so the message is shown on the UI thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					GeneralFunction.IntenetConnectionMsg(customDialog);
				}
			});
		}
	}
	
	/**
	 * Dials ContactInfo's first phone with ACTION_CALL only when the SIM is ready; a failed start,
	 * such as a missing call permission, is only logged.
	 */
	public void CallClick()
	{						
		if(isTelephonyEnabled()){
			
			try 
			{
				Intent callIntent = new Intent(Intent.ACTION_CALL);
				callIntent.setData(Uri.parse("tel:"+ContactInfo.getPhone1()));
				startActivity(callIntent);
			}
			catch (Exception ex) 
			{
				Log.e(TAG, "CallClick", ex);
			}					
		}
		else
		{
			GeneralFunction.DisplayMessage(customDialog, "Your Phone Have No Service Provider");
		}			
	}
	
	/**
	 * The tag is a position in arrSerList. The next screen gets this category's Id and Title plus the
	 * row's id and ServiceName.
	 */
	public void BookClick(int tag)
	{						
		
		try 
		{
			// An out-of-range tag throws here and is only logged.
			ServiceDetailItem detailObj = arrSerList.get(tag);
			
			Intent intent=new Intent(this,BookActivity.class);
			intent.putExtra("Id", currentId);
			intent.putExtra("Title", currentServiceName);
			intent.putExtra("DetailId", detailObj.getServiceId());
			intent.putExtra("DetailTitle", detailObj.getServiceName());
			startActivity(intent);
		}
		catch (Exception ex) 
		{
			Log.e(TAG, "CallClick", ex);
		}									
	}
	
	/**
	 * Shows a progress HUD, fetches on the worker thread, then builds the pages on the UI thread
	 * in onPostExecute. Cancelling the HUD cancels the task, and a cancelled AsyncTask skips
	 * onPostExecute, so no pages are built.
	 */
	public class TimeConsumingTask extends AsyncTask<Void, String, Void> implements DialogInterface.OnCancelListener
    {
    	
    	ProgressHUD mProgressHUD;        	   
    	      
         @Override
         protected void onPreExecute(){
        	 mProgressHUD = ProgressHUD.show(ServiceDetailActivity.this, "Connecting", true,true, this);
             super.onPreExecute();
         }

         @Override
         protected Void doInBackground(Void... params) {
             try {
            	    publishProgress("Connecting");
                    // A half-second pause precedes the fetch; an interrupt during it skips the
                    // fetch and the "Done" update.
                    Thread.sleep(500);
                    publishProgress("Loading...");
                    
                    GetServices("OnProcess");                   	                   
                    
                    publishProgress("Done");
             } catch (InterruptedException e) {
                 e.printStackTrace();
             }
             return null;
         }

         @Override
         protected void onProgressUpdate(String... values) {
             // Every update also locks the dialog so it cannot be cancelled while loading.
             mProgressHUD.setMessage(values[0]);
             mProgressHUD.setCancelable(false);
             mProgressHUD.setCanceledOnTouchOutside(false);
             super.onProgressUpdate(values);
         }

         @Override
         protected void onPostExecute(Void result) {
        	 // The pages are built before the HUD is dismissed, then the cancel flags are
        	 // restored.
        	 GetServices("OnPost");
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
