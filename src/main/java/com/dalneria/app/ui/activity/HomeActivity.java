/*
 * Home tab screen with two parts: a ViewFlipper that rotates up to four remote images, and four
 * icons for the Facebook page, the contact screen, a phone call and booking. It reads static
 * ContactInfo and GlobalVar state, and the user id comes from stored preferences. A pending
 * notification message is shown once on create and then cleared. Back sets the shared tab index to
 * -1 and hands off to the hosting tab activity, which reads that value to move the task to the
 * background.
 */
package com.dalneria.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.dalneria.app.R;
import com.dalneria.app.definitions.ConnectionDetector;
import com.dalneria.app.general.GeneralFunction;
import com.dalneria.app.general.GlobalVar;
import com.dalneria.app.general.ImageLoader;
import com.dalneria.app.objects.ContactInfo;
import com.dalneria.app.ui.dialogs.CustomDialog;

import org.json.JSONArray;

public class HomeActivity extends Activity{
	
	String TAG="HomeActivity";
	Context mContext;
	ConnectionDetector cdObj;
	JSONArray jsArray;
	ImageView mLocationImage,mFBImage,mPhoneImage,mRequestImage,imageHome1,imageHome2,imageHome3,imageHome4;
	CustomDialog customDialog;
	ImageLoader imageLoader;
	/**
	 * Read in onCreate from the preference stored under the key "UserID".
	 */
	String UserId="";
	private ViewFlipper mainflipper;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		// Keeps the soft keyboard hidden when the screen opens.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		mContext=this;

		cdObj=new ConnectionDetector(mContext);

		customDialog=new CustomDialog(mContext);

        customDialog.setTitle("Glow Beauty Studio");
		
		imageLoader = new ImageLoader(mContext);
		
		UserId=GlobalVar.getMyStringPref(mContext, "UserID");

		InitViews();
		if(!GeneralFunction.isEmptyCheck(GlobalVar.getNotificationMsg()))
		{
			// The message is cleared right after it is shown, so recreating this activity does not
			// show it again.
			GeneralFunction.DisplayMessage(customDialog, GlobalVar.getNotificationMsg());
			GlobalVar.setNotificationMsg("");
		}

	}
	@Override
	public void onBackPressed() 
	{
		// The value -1 tells HomeTabActivity.onBackPressed to move the task to the background;
		// getParent is that host, so this screen must run inside it.
		GlobalVar.setTabIndex(-1);
		getParent().onBackPressed();
	}
	private void InitViews()
	{
		mainflipper = (ViewFlipper) findViewById(R.id.mainflipper);
		// The flipper advances every 5000 ms with fade-in and fade-out animations.
		mainflipper.setFlipInterval(5000);
		mainflipper.startFlipping();
		mainflipper.setInAnimation(AnimationUtils.loadAnimation(mContext,
				R.anim.fadein));
		mainflipper.setOutAnimation(AnimationUtils.loadAnimation(mContext,
				R.anim.fadeut));
		
		imageHome1=(ImageView)findViewById(R.id.imageView1);
		imageHome2=(ImageView)findViewById(R.id.imageView2);
		imageHome3=(ImageView)findViewById(R.id.imageView3);
		imageHome4=(ImageView)findViewById(R.id.imageView4);
		
		// This must run after the flipper and the four image views are found, because it changes
		// their visibility and removes views from the flipper.
		DisplayHomeImages();
		
		mFBImage=(ImageView)findViewById(R.id.facebook_image);
		mLocationImage=(ImageView)findViewById(R.id.location_image);
		mPhoneImage=(ImageView)findViewById(R.id.call_image);
		mRequestImage=(ImageView)findViewById(R.id.request_image);
		
		mFBImage.setOnClickListener(facebook_listener);
		mLocationImage.setOnClickListener(location_listener);
		mPhoneImage.setOnClickListener(phone_listener);
		mRequestImage.setOnClickListener(book_listener);
			
	}
	// Shows each configured home image; unconfigured slots are removed from the flipper
	private void DisplayHomeImages()
	{
		// An exception in any slot skips the remaining slots without any message.
		try
		{
			if(!GeneralFunction.isEmptyCheck(ContactInfo.getHomeImgUrl1()))
			{
				// The stored value is a file name appended to a fixed image-store base address,
				// and ImageLoader puts the result into the view.
				imageLoader.DisplayImage("http://www.images.example/ImageStore/"+ContactInfo.getHomeImgUrl1(), imageHome1);
				imageHome1.setVisibility(View.VISIBLE);
			}else
			{
				imageHome1.setVisibility(View.GONE);
				// Removing the view keeps the flipper from cycling through a blank slot; for
				// example, if only images 1 and 3 are set, the flipper rotates between those two.
				mainflipper.removeView(imageHome1);
			}
			if(!GeneralFunction.isEmptyCheck(ContactInfo.getHomeImgUrl2()))
			{
				imageLoader.DisplayImage("http://www.images.example/ImageStore/"+ContactInfo.getHomeImgUrl2(), imageHome2);
				imageHome2.setVisibility(View.VISIBLE);
			}else
			{
				imageHome2.setVisibility(View.GONE);
				mainflipper.removeView(imageHome2);
			}
			if(!GeneralFunction.isEmptyCheck(ContactInfo.getHomeImgUrl3()))
			{
				imageLoader.DisplayImage("http://www.images.example/ImageStore/"+ContactInfo.getHomeImgUrl3(), imageHome3);
				imageHome3.setVisibility(View.VISIBLE);
			}else
			{
				imageHome3.setVisibility(View.GONE);
				mainflipper.removeView(imageHome3);
			}
			if(!GeneralFunction.isEmptyCheck(ContactInfo.getHomeImgUrl4()))
			{
				imageLoader.DisplayImage("http://www.images.example/ImageStore/"+ContactInfo.getHomeImgUrl4(), imageHome4);
				imageHome4.setVisibility(View.VISIBLE);
			}else
			{
				imageHome4.setVisibility(View.GONE);
				mainflipper.removeView(imageHome4);
			}
		}
		catch (Exception e) {
			
		}
	}
	/**
	 * Opens WebViewActivity with the Facebook address as intent data, but only when the device is
	 * online and an address is set.
	 */
	View.OnClickListener facebook_listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(cdObj.isConnectingToInternet())
			{
				if(!GeneralFunction.isEmptyCheck(ContactInfo.getFacebookURL().toString()))
				{	
					Intent url=new Intent(mContext,WebViewActivity.class);
					url.setData(Uri.parse(ContactInfo.getFacebookURL()));
					startActivity(url);
				}else
				{
					GeneralFunction.DisplayMessage(customDialog,"Facebook Url Not Found.");
				}
			}else
			{
				GeneralFunction.IntenetConnectionMsg(customDialog);
			}			
		}
	};
	/**
	 * Starts a direct ACTION_CALL with no dialer confirmation, which needs the CALL_PHONE
	 * permission; a failure such as a SecurityException is only logged. An empty number does
	 * nothing.
	 */
	View.OnClickListener phone_listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(isTelephonyEnabled())
			{
				try
				{
					if(!GeneralFunction.isEmptyCheck(ContactInfo.getPhone1()))
					{
						Intent call = new Intent(Intent.ACTION_CALL);
						call.setData(Uri.parse("tel:"+ContactInfo.getPhone1()));
						startActivity(call);
					}
				}
				catch(Exception e)
				{
					Log.e(TAG, e.toString());
				}
			}
			else
			{
				GeneralFunction.DisplayMessage(customDialog,"Your Phone Have No Service Provider");
			}
		}
	};
	/**
	 * Opens BookActivity at once, with no connectivity check.
	 */
	View.OnClickListener book_listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
				startActivity(new Intent(HomeActivity.this,BookActivity.class));
		}
	};
	
	/**
	 * Opens ContactActivity only when online, because that screen's map button needs the network.
	 */
	View.OnClickListener location_listener = new View.OnClickListener() {
	
		@Override
		public void onClick(View v) 
		{
			if(cdObj.isConnectingToInternet())
			{
				Intent contact=new Intent(mContext,ContactActivity.class);
				startActivity(contact);
			}
			else
			{
				GeneralFunction.IntenetConnectionMsg(customDialog);
			}
		}
	};
	
	/**
	 * Returns true only when the telephony service exists and the SIM reports ready; for example,
	 * a missing or locked SIM gives false, and the phone icon then shows the no-service message.
	 */
	private boolean isTelephonyEnabled(){
	    TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
	    if(tm != null)
	    {
	        if(tm.getSimState() == TelephonyManager.SIM_STATE_READY)
	            return true;   
	    }
	    return false;
	}

}
