/*
 * Collects a registration form (name, mobile, address, city, zip code, email) and sends it to a
 * web service. BookClick validates the fields and checks connectivity before starting
 * TimeConsumingTask. That task calls RegisterUser twice: with "OnProcess" on the background thread
 * to post the form and keep the reply in regId, then from onPostExecute on the UI thread. The
 * second call shows a thank-you dialog leading to LoyaltyCardActivity, but only when the reply is
 * "Registration Completed". ValidateMsg carries the first failed check back to BookClick.
 */
package com.dalneria.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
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

import org.json.JSONArray;

public class RegistrationActivity extends Activity {

	Context mContext;
	CustomDialog customDialog;
	ConnectionDetector cdObj;
	String TAG = "RegistrationActivity";
	JSONArray serArray, durArray;
	/**
	 * Written only when a check fails; on success it keeps whatever message was set before.
	 */
	String ValidateMsg = "";
	/**
	 * Carries the service reply from the background pass to the UI pass; it stays empty until a
	 * request returns.
	 */
	String regId = "";
	EditText evName, evMobile, evAddress, evCity, evZipCode, evEmail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before InitViews looks up the six fields.
		setContentView(R.layout.activity_registration);

		mContext = this;
		cdObj = new ConnectionDetector(mContext);
		customDialog = new CustomDialog(mContext);
		customDialog.setTitle("Glow Spa Studio");

		InitViews();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event (repeat count 0) closes the screen; repeats go to the default
		// handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void InitViews() {

		evName = (EditText) findViewById(R.id.evName);
		evMobile = (EditText) findViewById(R.id.evMobile);
		evAddress = (EditText) findViewById(R.id.evAddress);
		evCity = (EditText) findViewById(R.id.evCity);
		evZipCode = (EditText) findViewById(R.id.evZipCode);
		evEmail = (EditText) findViewById(R.id.evEmail);

		final RelativeLayout mMainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
		mMainLayout.setBackgroundDrawable(ContactInfo.getBackGroundDrawable());
	}

	// Hides the soft keyboard when the user taps outside the focused text field.
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// Focus is read before the touch is dispatched, to decide whether a text field was active;
		// the measurements below use whatever holds focus afterwards.
		View v = getCurrentFocus();
		// The touch is dispatched first, so the tapped view still receives it; the keyboard check
		// only adds behaviour on top.
		boolean ret = super.dispatchTouchEvent(ev);

		if (v instanceof EditText) {
			View w = getCurrentFocus();
			int scrcoords[] = new int[2];
			w.getLocationOnScreen(scrcoords);
			// Converts the raw screen coordinate into the field's parent coordinates. For example,
			// a field at screen x 100 with getLeft 20, touched at raw x 50, gives x = 50 + 20 -
			// 100 = -30, which is left of 20 and therefore outside.
			float x = ev.getRawX() + w.getLeft() - scrcoords[0];
			float y = ev.getRawY() + w.getTop() - scrcoords[1];

			// Only ACTION_UP counts, so presses and drags never hide the keyboard; a lift outside
			// the field's bounds closes it.
			if (ev.getAction() == MotionEvent.ACTION_UP && (x < w.getLeft() || x >= w.getRight() || y < w.getTop() || y > w.getBottom())) {

				InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
			}
		}
		return ret;
	}

	/**
	 * Checks run in form order and stop at the first failure, so ValidateMsg names a single
	 * problem. For example, an empty name together with a bad email gives "Please enter name".
	 * Email is checked for validity, not just for emptiness.
	 */
	public boolean ValidateControl() {
		boolean isValidate = true;

		if (GeneralFunction.isEmptyCheck(evName.getText().toString())) {
			ValidateMsg = "Please enter name";
			isValidate = false;
		} else if (GeneralFunction.isEmptyCheck(evMobile.getText().toString())) {
			ValidateMsg = "Please enter mobile";
			isValidate = false;
		} else if (GeneralFunction.isEmptyCheck(evAddress.getText().toString())) {
			ValidateMsg = "Please enter address";
			isValidate = false;
		} else if (GeneralFunction.isEmptyCheck(evCity.getText().toString())) {
			ValidateMsg = "Please enter city.";
			isValidate = false;
		} else if (GeneralFunction.isEmptyCheck(evZipCode.getText().toString())) {
			ValidateMsg = "Please enter zipcode.";
			isValidate = false;
		} else if (!GeneralFunction.isEmailValid(evEmail.getText().toString())) {
			ValidateMsg = "Please enter valid email";
			isValidate = false;
		}

		return isValidate;
	}

	/**
	 * Clears all six fields; regId and ValidateMsg are left as they were.
	 */
	public void ResetClick(View view) {
		evName.setText("");
		evMobile.setText("");
		evAddress.setText("");
		evCity.setText("");
		evZipCode.setText("");
		evEmail.setText("");
	}

	/**
	 * There are three outcomes. Online and valid starts the task. Invalid shows the validation
	 * message whatever the connection. Valid but offline shows the connection message.
	 * ValidateControl only reads the fields and sets ValidateMsg, so calling it again gives the
	 * same answer.
	 */
	public void BookClick(View view) {
		if (cdObj.isConnectingToInternet() && ValidateControl()) {
			TimeConsumingTask t = new TimeConsumingTask();
			t.execute();
		} else if (!ValidateControl()) {
			GeneralFunction.DisplayMessage(customDialog, ValidateMsg);
		} else {
			GeneralFunction.IntenetConnectionMsg(customDialog);
		}
	}

	public class TimeConsumingTask extends AsyncTask<Void, String, Void> implements DialogInterface.OnCancelListener {

		ProgressHUD mProgressHUD;

		@Override
		protected void onPreExecute() {
			// The task registers itself as the cancel listener, so a HUD cancel reaches onCancel.
			mProgressHUD = ProgressHUD.show(RegistrationActivity.this, "Connecting", true, true, this);
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				publishProgress("Connecting");
				// The sleeps only pace the HUD messages; an interrupt skips the rest, and the
				// method still returns null.
				Thread.sleep(500);

				publishProgress("Loading...");
				RegisterUser("OnProcess");
				Thread.sleep(1000);
				publishProgress("Done");

			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			// This task never calls setCancelable, so the HUD keeps whatever cancel setting show
			// gave it.
			mProgressHUD.setMessage(values[0]);
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Void result) {

			// The UI pass reads only regId; the parameters RegisterUser builds at its start are
			// not sent in this pass.
			RegisterUser("OnPost");
			mProgressHUD.dismiss();
			super.onPostExecute(result);
		}

		@Override
		public void onCancel(DialogInterface dialog) {

			// cancel(true) interrupts the request thread, and onPostExecute is then skipped, so no
			// dialog appears.
			cancel(true);
			mProgressHUD.dismiss();
		}

	}

	// "OnProcess" sends the registration in the background; any other value shows the result.
	public void RegisterUser(String AsyncMethodType) {

		JSONParser jWeb = new JSONParser();
		HashMap<String, String> parameters = new HashMap<String, String>();

		// The form text, a fixed client id and the token from GlobalVar are collected on every
		// call, in both passes.
		parameters.put("ClientId", "1048");
		parameters.put("FirstName", evName.getText().toString());
		parameters.put("Mobile", evMobile.getText().toString());
		parameters.put("address", evAddress.getText().toString());
		parameters.put("city", evCity.getText().toString());
		parameters.put("zipcode", evZipCode.getText().toString());
		parameters.put("Email", evEmail.getText().toString());
		parameters.put("iphonetokenid", GlobalVar.getTokenId());

		try {
			if (AsyncMethodType.equals("OnProcess")) {
				// If the reply is null, the equals check in the UI pass throws and only a log
				// entry results.
				regId = jWeb.getStringObject("RegisterUser", "http://tempuri.org/RegisterUser", parameters);
			} else {

			    String msg = "Thank you for your request, we will get in touch with you soon";
				
			    // Any other reply, including an empty one, shows nothing to the user.
			    if (regId.equals("Registration Completed")) {

					customDialog.setMessage(msg);
					customDialog.show();
					// The click listener is attached after show; OK dismisses the dialog and opens
					// LoyaltyCardActivity without finishing this screen, so back returns to the
					// form.
					customDialog.okButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							customDialog.dismiss();
							startActivity(new Intent(RegistrationActivity.this, LoyaltyCardActivity.class));
						}
					});
				}
			}
		} catch (Exception ex) {
			// Failures in either pass are only logged; the user sees no message.
			Log.e(TAG, "RegisterUser", ex);
		}
	}
}
