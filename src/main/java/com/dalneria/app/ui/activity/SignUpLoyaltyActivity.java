/*
 * Collects a name, mobile number and email and registers them for loyalty deals. BookClick
 * validates the fields and checks connectivity, then starts TimeConsumingTask, which calls
 * RegisterUser twice: first with "OnProcess" on the background thread to store the server reply in
 * regId, then with "OnPost" on the UI thread to act on that reply. A digit-only reply is saved as
 * the "UserID" preference, and a dialog's OK button returns to HomeTabActivity on tab 1. The back
 * key returns to tab 0 instead.
 */
package com.dalneria.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.dalneria.app.R;
import com.dalneria.app.definitions.ConnectionDetector;
import com.dalneria.app.general.GeneralFunction;
import com.dalneria.app.general.GlobalVar;
import com.dalneria.app.general.JSONParser;
import com.dalneria.app.objects.ContactInfo;
import com.dalneria.app.ui.dialogs.CustomDialog;
import com.dalneria.app.ui.dialogs.ProgressHUD;

import java.util.HashMap;

public class SignUpLoyaltyActivity  extends Activity {

	Context mContext;
	String TAG = "SignUpLoyaltyActivity";
	/**
	 * Written only by ValidateControl when a check fails and read by BookClick; it keeps the last
	 * failure text after a later check passes.
	 */
	String ValidateMsg="";
	

	EditText mNameEdit,mMobileEdit,mEmailEdit;
	
	
	ConnectionDetector cdObj;
	
	CustomDialog customDialog;
	RelativeLayout mMainLayout;
	/**
	 * Shared between the two RegisterUser phases: the background phase writes the server reply
	 * here and the post phase reads it, so it stays empty until a reply arrives.
	 */
	String regId = "";
	String strPreviousScreen="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signup_loyalty);
		mContext = this;
		
		cdObj = new ConnectionDetector(mContext);
		
		customDialog = new CustomDialog(mContext);
		customDialog.setTitle("Glow Beauty Studio");
		
		Intent intent = getIntent();
		// Without the extra the field keeps its empty-string default.
		if(intent.hasExtra("NextActivity"))
			strPreviousScreen = intent.getStringExtra("NextActivity");
		
		InitViews();

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 limits this to the first event of a held key, so holding back starts
		// HomeTabActivity only once.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			
			// Stores tab index 0 in GlobalVar before HomeTabActivity starts; the sign-up success
			// path stores 1 instead.
			GlobalVar.setTabIndex(0);
			startActivity(new Intent(SignUpLoyaltyActivity.this,HomeTabActivity.class));
			// Finishing removes this screen from the back stack, so back from HomeTabActivity does
			// not return here.
			finish();
			
			return true;
		}
		return super.onKeyDown(keyCode, event);
		
	}

	public void InitViews() {
		mMainLayout = (RelativeLayout)findViewById(R.id.mainLayout);
		// The drawable is read from ContactInfo, which SplashActivity fills after loading contact
		// info.
		mMainLayout.setBackgroundDrawable(ContactInfo.getBackGroundDrawable());

		mNameEdit = (EditText) findViewById(R.id.evName);
		
		mMobileEdit = (EditText) findViewById(R.id.evMobile);
		
		mEmailEdit = (EditText) findViewById(R.id.evEmail);
		
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {    
	    // Focus is read before dispatching, so the keyboard check runs only when an EditText
	    // already had focus as the touch arrived.
	    View v = getCurrentFocus();
	    boolean ret = super.dispatchTouchEvent(event);

	    if (v instanceof EditText) {
	        View w = getCurrentFocus();
	        int scrcoords[] = new int[2];
	        w.getLocationOnScreen(scrcoords);
	        // Converts raw screen coordinates into the focused view's parent coordinates. Example:
	        // a view with left 20 drawn at screen x 50, touched at raw x 30, gives 30 + 20 - 50 =
	        // 0, which is left of 20 and so outside the view.
	        float x = event.getRawX() + w.getLeft() - scrcoords[0];
	        float y = event.getRawY() + w.getTop() - scrcoords[1];

	        // The keyboard hides only when the finger lifts outside the focused field's bounds;
	        // touches inside the field keep it open.
	        if (event.getAction() == MotionEvent.ACTION_UP 
	            && (x < w.getLeft() || x >= w.getRight() 
	            || y < w.getTop() || y > w.getBottom()) ) { 

	            InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE); 
	            imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
	        }
	    }
	    return ret;
	}

	//Validate Control
	public boolean ValidateControl()
	{
		// Checks run in order and the first failure wins, so with an empty name and a bad email,
		// ValidateMsg becomes "Please enter name".
		Boolean isValidate=true;
		
		if(GeneralFunction.isEmptyCheck(mNameEdit.getText().toString())) {
			ValidateMsg="Please enter name";
			isValidate=false;
		}
		else if(GeneralFunction.isEmptyCheck(mMobileEdit.getText().toString())) {
			ValidateMsg="Please enter mobile";
			isValidate=false;
		}
		else if(GeneralFunction.isEmptyCheck(mEmailEdit.getText().toString())) {
			ValidateMsg="Please enter email";
			isValidate=false;
		}
		else if(!GeneralFunction.isEmailValid(mEmailEdit.getText().toString())) {
			ValidateMsg="Please enter valid email";
			isValidate=false;
		}
		
		return isValidate;
	}
	
	/**
	 * Clears the three fields only; regId and ValidateMsg keep their values.
	 */
	public void ResetClick(View view) {
		mNameEdit.setText("");
		mMobileEdit.setText("");
		mEmailEdit.setText("");
	}
	
	public void BookClick(View view) {
		// The connection is tested first, so when offline ValidateControl is skipped here by
		// short-circuit and runs in the next branch. Invalid input shows its validation message
		// whether online or not, and the connection message appears only for valid input while
		// offline.
		if( cdObj.isConnectingToInternet() && ValidateControl() ) {
			TimeConsumingTask t = new TimeConsumingTask();
			t.execute();
		}
		else if(!ValidateControl())
			GeneralFunction.DisplayMessage(customDialog, ValidateMsg);
		else
			GeneralFunction.IntenetConnectionMsg(customDialog);
	}
	

	/**
	 * Any value other than "OnProcess" runs the post phase, which relies on regId having been set
	 * by an earlier "OnProcess" call.
	 */
	public void RegisterUser(String AsyncMethodType) {
		JSONParser jWeb = new JSONParser();
		HashMap<String,String> parameters = new HashMap<String,String>();
		parameters.put("ClientId","YOUR_CLIENT_ID");
		parameters.put("FirstName",mNameEdit.getText().toString());
		parameters.put("Mobile",mMobileEdit.getText().toString());
		parameters.put("Email",mEmailEdit.getText().toString());
		parameters.put("iphonetokenid","");
		// The Android token comes from GlobalVar, which SplashActivity sets from the stored
		// "gcm_reg" preference when one exists.
		parameters.put("androidtokenid",GlobalVar.getTokenId());
		parameters.put("UserId","");
		
		try {
			if( AsyncMethodType.equals("OnProcess")) {
				regId = jWeb.getStringObject("Signup", "http://tempuri.org/Signup", parameters);				
			}
			else {				
				// Only a non-empty, all-digit reply counts as success: "42" is stored as the user
				// id, while "Error" or an empty reply shows the connection message.
				if(!GeneralFunction.isEmptyCheck(regId) && TextUtils.isDigitsOnly(regId)) {
					String msg = "<b> You are registered for our loyalty deals. </b>" + 
							"Thank you for shopping with us";
					GlobalVar.setMyStringPref(mContext, "UserID",regId);
					
					customDialog.setMessage(Html.fromHtml(msg));
					customDialog.show();
					// The OK listener is attached after show. It clears the activities above an
					// existing HomeTabActivity, but this activity is not finished here.
					customDialog.okButton.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							customDialog.dismiss();
							GlobalVar.setTabIndex(1);
							startActivity(new Intent(SignUpLoyaltyActivity.this,HomeTabActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));							
						}
					});	
				}
				else
					GeneralFunction.IntenetConnectionMsg(customDialog);
			}
		}
		catch(Exception ex) {
			// Failures are only logged, so the user sees no message when the request or the dialog
			// setup throws.
			Log.e(TAG, "RegisterUser",ex);
		}
	}
	
	/**
	 * The progress HUD is shown cancelable with this task as its cancel listener, so dismissing it
	 * cancels the registration.
	 */
	public class TimeConsumingTask extends AsyncTask<Void, String, Void> implements DialogInterface.OnCancelListener	{
		ProgressHUD mProgressHUD;

		@Override
		protected void onPreExecute() {
			mProgressHUD = ProgressHUD.show(SignUpLoyaltyActivity.this, "Connecting", true,true, this);
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void...args) {
			try {
				publishProgress("Connecting");
				// The sleeps add about 1.5 s of fixed delay around the network call so each
				// progress message is visible.
				Thread.sleep(500);
				publishProgress("Loading...");
				RegisterUser("OnProcess");
				Thread.sleep(1000);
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
			// Runs on the UI thread, which is why the post phase can show the dialog; the HUD is
			// dismissed only after that phase finishes.
			RegisterUser("OnPost");
			mProgressHUD.dismiss();
			super.onPostExecute(result);
		}

		@Override
		public void onCancel(DialogInterface arg0) {
			// cancel(true) interrupts the worker. A cancelled AsyncTask calls onCancelled instead
			// of onPostExecute, so the post phase, the stored user id and the success dialog are
			// skipped.
			this.cancel(true);
			mProgressHUD.dismiss();
		}
	}
}
