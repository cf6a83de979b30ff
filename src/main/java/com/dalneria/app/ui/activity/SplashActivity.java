/*
 * Startup screen that prepares push registration and loads the shop's contact settings before
 * opening HomeTabActivity. onCreate relaxes the thread policy, reuses a stored GCM token or
 * requests one, and, when online, starts TimeConsumingTask. The task fetches a JSON array into
 * jsArray by calling GetContactDetail("OnProcess") on the background thread. It then calls
 * GetContactDetail("OnPost") on the UI thread, which either moves on after 2 s or copies the first
 * array element into ContactInfo's static fields through SetGlobalContactInfoValues. Those fields,
 * including the background drawable, are read by later screens.
 */
package com.dalneria.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.WindowManager;

import com.google.android.gcm.GCMRegistrar;
import com.dalneria.app.R;
import com.dalneria.app.definitions.ConnectionDetector;
import com.dalneria.app.general.GeneralFunction;
import com.dalneria.app.general.GlobalVar;
import com.dalneria.app.general.ImageLoader;
import com.dalneria.app.general.JSONParser;
import com.dalneria.app.objects.ContactInfo;
import com.dalneria.app.ui.dialogs.CustomDialog;
import com.dalneria.app.ui.dialogs.ProgressHUD;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity {

	Context mContext;
	String TAG = "SplashActivity";
	ConnectionDetector cdObj;
	/**
	 * Written by the background phase and read on the UI thread by the post phase and
	 * SetGlobalContactInfoValues; it stays null if the request threw.
	 */
	JSONArray jsArray;
	JSONObject element;
	CustomDialog customDialog;
	private ImageLoader imageLoader;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		
		// allow network access on the main thread
		final StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		// The policy is set before any request in this activity and applies only to the thread
		// that sets it, here the main thread.
		StrictMode.setThreadPolicy(policy);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		
		mContext = this;
		
		imageLoader = new ImageLoader(mContext);
		
		cdObj = new ConnectionDetector(mContext);
		
		customDialog = new CustomDialog(mContext);
		customDialog.setTitle("Glow Beauty Studio");
		
		// When offline only the message is shown; no task runs and nothing navigates away from
		// this screen.
		if(cdObj.isConnectingToInternet()) {
			RegiterDevicesToGoogle();
			
			TimeConsumingTask t = new TimeConsumingTask();
			t.execute();
		}
		else
			GeneralFunction.IntenetConnectionMsg(customDialog);
	}
	
	public void RegiterDevicesToGoogle() {
		// The device and manifest checks run before any registration request.
		GCMRegistrar.checkDevice(this);
		GCMRegistrar.checkManifest(this);
		// A non-empty "gcm_reg" preference is reused as the token id. Otherwise registration is
		// requested, and the token id keeps whatever value GlobalVar already holds.
		if(!GeneralFunction.isEmptyCheck(GlobalVar.getMyStringPref(mContext,"gcm_reg")))
			GlobalVar.setTokenId(GlobalVar.getMyStringPref(mContext,"gcm_reg"));
		else
			GCMRegistrar.register(this,"YOUR_GCM_SENDER_ID");
	}
	
	public void GetContactDetail(String AsyncMethodType) {
		
		JSONParser jWeb = new JSONParser();
		HashMap<String,String> parameters = new HashMap<String,String>();
		parameters.put("ClientId","YOUR_CLIENT_ID");
		
		try {
			// Runs on the background thread; any exception from the request is caught below.
			if( AsyncMethodType.equals("OnProcess")) {
				jsArray = jWeb.getJsonArray("GetContactInfo", "http://tempuri.org/GetContactInfo", parameters);				
			}
			else {				
				
				if(GeneralFunction.isEmailValid(jsArray.toString())) {
					// In this branch ContactInfo is left unfilled, and HomeTabActivity opens after
					// 2000 ms.
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							startActivity(new Intent(SplashActivity.this,HomeTabActivity.class));
							finish();
						}
					}, 2000);
				}
				else
					SetGlobalContactInfoValues();
			}
		}
		catch(Exception ex) {
			// Also catches the NullPointerException raised when the background request failed and
			// jsArray is still null, so the user sees the connection message and stays on the
			// splash screen.
			GeneralFunction.IntenetConnectionMsg(customDialog);
		}
	}

	
	
	public void SetGlobalContactInfoValues() {
		
		try {
			// Only the first element is read. get throws JSONException for any missing key, which
			// skips all later setters and the navigation.
			JSONObject objJson = jsArray.getJSONObject(0);
			ContactInfo.setMinimumOrder(objJson.get("MinimumOrder").toString());
			ContactInfo.setTagText(objJson.get("TagText").toString());
			ContactInfo.setAboutUs(objJson.get("aboutus").toString());
			ContactInfo.setTradinghours(objJson.get("Tradinghours").toString());
			ContactInfo.setAddress(objJson.get("address").toString());
			ContactInfo.setLatitude(objJson.get("Latitude").toString());
			ContactInfo.setLongitude(objJson.get("Langitude").toString());
			ContactInfo.setPhone1(objJson.get("Contact").toString());
			ContactInfo.setPhone2(objJson.get("Contact2").toString());
			ContactInfo.setPhone3(objJson.get("Contact3").toString());
			ContactInfo.setTermAndCondition(objJson.get("Terms").toString());
			ContactInfo.setEmail1(objJson.get("Email1").toString());
			ContactInfo.setEmail2(objJson.get("Email2").toString());
			ContactInfo.setEmail3(objJson.get("Email3").toString());
			ContactInfo.setFacebookURL(objJson.get("facebookurl").toString());
			ContactInfo.setDeveloperURL(objJson.get("DeveloperInfo").toString());
			ContactInfo.setWebsiteURL(objJson.get("WebsiteInfo").toString() );
			ContactInfo.setYouTubeURL(objJson.get("youtubeurl").toString());
			ContactInfo.setTwitterURL(objJson.get("twitterurl").toString());
			ContactInfo.setHomeImgUrl1(objJson.get("HomeImgUrl1").toString());
			ContactInfo.setHomeImgUrl2(objJson.get("HomeImgUrl2").toString());
			ContactInfo.setHomeImgUrl3(objJson.get("HomeImgUrl3").toString());
			ContactInfo.setHomeImgUrl4(objJson.get("HomeImgUrl4").toString());
			ContactInfo.setBackGroundImgURL(objJson.get("BackGroundImgUrl").toString());
			
			// The stored background value is appended to a fixed base path to form the image
			// address, and the loaded bitmap is wrapped as the drawable other screens set as their
			// background.
			Bitmap bitmap = imageLoader.getBitmap("http://www.backend.example/api/" + ContactInfo.getBackGroundImgURL().toString());
			Drawable drawable = new BitmapDrawable(getResources(), bitmap);
			ContactInfo.setBackGroundDrawable(drawable);
			
			ContactInfo.setLoyaltyStartDate(objJson.get("LoyaltyStartDate").toString());
			ContactInfo.setLoyaltyEndDate( objJson.get("LoyaltyEndDate").toString());
			
			// An empty value leaves ContactInfo's previous reset points unchanged. Non-numeric
			// text throws NumberFormatException, which this catch does not handle, so it reaches
			// GetContactDetail's catch and shows the connection message.
			if(!GeneralFunction.isEmptyCheck(objJson.get("LoyaltyResetPoints").toString()))
				ContactInfo.setLoyaltyResetPoints(Integer.parseInt(objJson.get("LoyaltyResetPoints").toString()) );
			ContactInfo.setLoyaltyNetworkErrorMessage(objJson.get("LoyaltyNetworkErrorMessage").toString());
			ContactInfo.setLoyaltyPasscodeMessage(objJson.get("LoyaltyPasscodeMessage").toString()) ;
			ContactInfo.setLoyaltyTitleMessage(objJson.get("LoyaltyTitleMessage").toString());
			ContactInfo.setLoyaltyPassword(objJson.get("LoyaltyPassword").toString());
			
			ContactInfo.setTwitterPostMessage(objJson.get("TwitterPostMessage").toString());
			ContactInfo.setDealSocialMessage(objJson.get("DealSocialMessage").toString());
			
			ContactInfo.setSaveMessage(objJson.get("GeneralSaveMessage").toString());
			ContactInfo.setDeleteMessage( objJson.get("GeneralDeleteMessage").toString());
			ContactInfo.setPaymentSuccess(objJson.get("GeneralCardPaymentSuccessMessage").toString());
			ContactInfo.setOrderBookingMessage( objJson.get("OrderBookingSuccessMessage").toString());
			ContactInfo.setTableBookingMessage(objJson.get("TableBookingSuccessMessage").toString());
			
			// The 3000 ms delay keeps the splash visible. If HomeImgUrl1 turned out empty, the
			// connection message is shown instead of opening the home screen.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if(!GeneralFunction.isEmptyCheck(ContactInfo.getHomeImgUrl1())) {
						startActivity(new Intent(SplashActivity.this,HomeTabActivity.class));
						finish();
					}
					else
						GeneralFunction.IntenetConnectionMsg(customDialog);
						
				}
			}, 3000);
			
		} catch (JSONException e) {
			e.printStackTrace();
			GeneralFunction.IntenetConnectionMsg(customDialog);
		}
	}
	
	/**
	 * Runs the fetch behind a cancelable progress HUD; the HUD's cancel listener is this task.
	 */
	public class TimeConsumingTask extends AsyncTask<Void, String, Void> implements DialogInterface.OnCancelListener	{
		ProgressHUD mProgressHUD;

		@Override
		protected void onPreExecute() {
			mProgressHUD = ProgressHUD.show(mContext, "Connecting", true,true, this);
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void...args) {
			try {
				publishProgress("Connecting");
				// The two sleeps add 600 ms before the request so each progress message is shown.
				Thread.sleep(500);
				publishProgress("Loading...");
				Thread.sleep(100);
				GetContactDetail("OnProcess");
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
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Void result) {
			// The post phase runs on the UI thread before the HUD is dismissed, so any delayed
			// navigation is already scheduled when the HUD closes.
			GetContactDetail("OnPost");
			mProgressHUD.dismiss();
			super.onPostExecute(result);
		}

		@Override
		public void onCancel(DialogInterface arg0) {
			// Cancelling stops onPostExecute from running, so contact info is never applied and
			// the app stays on the splash screen.
			this.cancel(true);
			mProgressHUD.dismiss();
		}
	}
}
