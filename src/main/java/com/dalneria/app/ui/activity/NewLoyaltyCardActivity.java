/*
 * Shows the signed-in user's loyalty point balance and lets them add points for a bill or spend
 * points on a reward picked from a server list. Every server call runs through TimeConsumingTask
 * in two phases: the background phase ("OnProcess") fetches a result into a field, and the UI
 * phase (any other string) reads that field back and updates the views. The shared field
 * WebServiceMethod chooses which of the four call methods both phases run, so it must be set just
 * before each execute. A successful redemption chains a fresh balance fetch, and the isApplyRedem
 * flag then clears the input fields.
 */
package com.dalneria.app.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalneria.app.R;
import com.dalneria.app.definitions.ConnectionDetector;
import com.dalneria.app.general.GeneralFunction;
import com.dalneria.app.general.GlobalVar;
import com.dalneria.app.general.JSONParser;
import com.dalneria.app.objects.ContactInfo;
import com.dalneria.app.ui.dialogs.AddLoyaltyDialog;
import com.dalneria.app.ui.dialogs.CustomDialog;
import com.dalneria.app.ui.dialogs.ProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewLoyaltyCardActivity extends Activity
{
	String TAG="LoyaltyCardActivity";

	RelativeLayout mMainLayout;

	LinearLayout viewInstruction;
	TextView rewardText;
	EditText rewardEdit,redemEdit;
	
	Context mContext;
	AddLoyaltyDialog loyaltyDialog,redeemDialog;

	//	Global Veriables//
	String secureCode;	
	String secureAmount;
	/**
	 * Holds the reward list fetched in the background phase of GetRedumptionCall until its UI
	 * phase turns it into a dialog.
	 */
	JSONArray jsResponse;
	String redoutput = null;
	String msg,strLoyaltyUserId;
	/**
	 * Kept in the same order as the dialog's item list, so a dialog index picks the matching
	 * reward's points and description.
	 */
	java.util.ArrayList<HashMap<String, String>> responseList = new java.util.ArrayList<HashMap<String, String>>();
	/**
	 * isReward stops the touch listener from starting a second reward fetch during one gesture;
	 * isApplyRedem tells the balance refresh to clear the inputs after a redemption.
	 */
	Boolean isReward = false, isApplyRedem = false;	
	ConnectionDetector cdObj;
	CustomDialog customDialog;

	/**
	 * WebServiceMethod is read again in onPostExecute, so a task's two phases reach the same
	 * method only if no other task changes it in between; TotalPoint and LoyaltyOutput carry
	 * results from the background phase to the UI phase.
	 */
	String WebServiceMethod="",TotalPoint = "0",LoyaltyOutput="";
	
	String strMsg = "Reward points awarded for every purchase bill >=$8 i.e if bill amount is $8 then 1 reward points will be awarded";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{		
		super.onCreate(savedInstanceState);
		mContext = this;
		// An empty stored user id sends the user to sign-up, with an extra naming this screen,
		// instead of building the layout.
		String UserId = GlobalVar.getMyStringPref(mContext, "UserID");
		if(GeneralFunction.isEmptyCheck(UserId)){
			Intent intent = new Intent(NewLoyaltyCardActivity.this,SignUpLoyaltyActivity.class);
			intent.putExtra("NextActivity","Loyalty");
			startActivity(intent);
		}else{
			setContentView(R.layout.activity_new_loyaltycart);
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			
			cdObj = new ConnectionDetector(mContext);
			customDialog = new CustomDialog(mContext);
			customDialog.setTitle("Glow Spa Studio");
			
			strLoyaltyUserId = GlobalVar.getMyStringPref(mContext, "UserID");
			InitViews(); 		

			//Call web api for get pount
			if(cdObj.isConnectingToInternet()){
				// Cleared so this first balance load does not wipe the reward and redeem fields.
				isApplyRedem = false;
				WebServiceMethod = "GetLoyaltyPointsDetail";
				TimeConsumingTask t = new TimeConsumingTask();
				t.execute((Void) null);
			}else{				
				GeneralFunction.IntenetConnectionMsg(customDialog);
			}
		}
	}

	// back key returns to the first tab//
	@Override
	public void onBackPressed() {
		// Resets the tab index before passing the back press to the hosting activity; getParent()
		// must be non-null, so this screen has to run inside a parent activity.
		GlobalVar.setTabIndex(0);
		getParent().onBackPressed();

	}

	//init all view
	public void InitViews(){
		mMainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
		mMainLayout.setBackgroundDrawable(ContactInfo.getBackGroundDrawable());
		
		viewInstruction = (LinearLayout) findViewById(R.id.layoutInstruction);
		viewInstruction.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				GeneralFunction.DisplayMessage(customDialog, strMsg);
			}
		});
		
		rewardText = (TextView) findViewById(R.id.rewardTextView);		
		rewardEdit = (EditText) findViewById(R.id.rewardEditText);		
		redemEdit = (EditText) findViewById(R.id.redeemEditText);
		//		Set on click listner for reward get it is used for if we scroll dropdown and after that if 
		// second time we click on same choice then onTouch time it not call and we want to request every time.// 
		rewardEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {					
				isReward = false;						
			}
		});


		// During a tap, onTouch runs for the down event, sees isReward false, sets it and starts
		// one fetch; the up event is skipped by the flag; then the click listener sets the flag
		// back to false, so the next tap fetches again.
		rewardEdit.setOnTouchListener(new View.OnTouchListener() 
		{
			@Override
			public boolean onTouch(View view, MotionEvent event) 
			{		                
				if (view ==  rewardEdit)
				{
					if(isReward == false)
					{
						isReward = true;	

						WebServiceMethod = "GetRedumptionCall";
						TimeConsumingTask t = new TimeConsumingTask();
						t.execute((Void) null);
					}
				}				
				// Returning false lets the EditText handle the event as usual, which is what lets
				// the click listener fire and reset isReward.
				return false;
			}
		});

	}

	////////////////////////////add points///////////////////////////
	public void StampPopClick(View view)
	{
		SecretCodeWindow();
	}


	////////////////////apply redeem points///////////////////////
	public void RedeemClick(View view)
	{
		RedeemPopWindow();
	}

	public void RedeemPopWindow(){

		// Reuses the loyalty dialog with its amount field hidden; only the password field and the
		// redeem points typed on the main screen are checked.
		redeemDialog = new AddLoyaltyDialog(mContext);
		redeemDialog.show();
		redeemDialog.mAmount.setVisibility(View.GONE);
		redeemDialog.stampButton.setText("Redeem");
		redeemDialog.stampButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {	
					boolean isValid = true;
					if(!cdObj.isConnectingToInternet()){
						GeneralFunction.IntenetConnectionMsg(customDialog);
						redeemDialog.dismiss();
					}				
					else if( isValid &&  GeneralFunction.isEmptyCheck(redemEdit.getText().toString()))
					{
						GeneralFunction.DisplayMessage(customDialog, "Please Enter Valid Redeem Point you want");
						redeemDialog.dismiss();
					}
					else if( isValid &&   GeneralFunction.isEmptyCheck(redeemDialog.mCode.getText().toString()))
					{
						GeneralFunction.DisplayMessage(customDialog, "Please Enter Password");
						redeemDialog.dismiss();
					}
					else if(isValid && !redeemDialog.mCode.getText().toString().equals(ContactInfo.getLoyaltyPassword()))
					{
						GeneralFunction.DisplayMessage(customDialog, "Password Not Match");
						redeemDialog.dismiss();
					}else

						if(Integer.parseInt(redemEdit.getText().toString()) > Integer.parseInt(rewardText.getText().toString()))
						{
							// Reached when the requested points, parsed as integers, exceed those
							// shown in rewardText; a non-numeric value in either field throws
							// instead, and the empty catch leaves the dialog open with no message.
							GeneralFunction.DisplayMessage(customDialog, "You can not get redeem greater then your reward points.");						
						}
						else
						{	


							// ApplyRedumptionCall reads redemEdit again when it builds its
							// parameters, so the value sent is whatever the field holds when the
							// task runs.
							WebServiceMethod = "ApplyRedumptionCall";
							TimeConsumingTask t = new TimeConsumingTask();
							t.execute((Void) null);
							redeemDialog.dismiss();
						}
				} catch (Exception e) {
				}
			}		
		});
		redeemDialog.canelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				redeemDialog.dismiss();
			}
		});
	}

	public void SecretCodeWindow()
	{	

		loyaltyDialog = new AddLoyaltyDialog(mContext);
		loyaltyDialog.show();
		loyaltyDialog.mAmount.setVisibility(View.VISIBLE);
		loyaltyDialog.stampButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				try {

					boolean isValid = false;

					if(!cdObj.isConnectingToInternet()){
						GeneralFunction.IntenetConnectionMsg(customDialog);
						loyaltyDialog.dismiss();
					}		
					else if(isValid && GeneralFunction.isEmptyCheck(loyaltyDialog.getSecureCode()))
					{
						GeneralFunction.DisplayMessage(customDialog, "Please Enter Password");
						loyaltyDialog.dismiss();
					}
					else if(isValid && GeneralFunction.isEmptyCheck(loyaltyDialog.getAmount()))
					{					
						GeneralFunction.DisplayMessage(customDialog, "Please Enter Amout");
						loyaltyDialog.dismiss();
					}
					else if(isValid && !loyaltyDialog.getSecureCode().equals(ContactInfo.getLoyaltyPassword()))
					{
						
						GeneralFunction.DisplayMessage(customDialog, "Password Not Match");
						loyaltyDialog.dismiss();
					}else
						if(Double.parseDouble(loyaltyDialog.getAmount().toString()) >= 8)
						{
							// Stored in fields because AddLoyaltyPointsCall builds its request
							// from them later, on the background thread.
							secureCode = loyaltyDialog.getSecureCode();
							double d = Double.parseDouble(loyaltyDialog.getAmount());

							//		Round off reward points////
							double disPoints = 0.08 * d;
							// Points are 8% of the bill rounded to the nearest whole number: $8
							// gives 0.64 and rounds to 1, $20 gives 1.6 and rounds to 2, and
							// $31.25 gives 2.5, which Math.round takes up to 3.
							int disVal = (int) Math.round(disPoints);
							secureAmount = Integer.toString(disVal);   

							WebServiceMethod = "AddLoyaltyPointsCall";
							TimeConsumingTask t = new TimeConsumingTask();
							t.execute((Void) null);
							loyaltyDialog.dismiss();
						}
						else
						{
							
							GeneralFunction.DisplayMessage(customDialog, "Bill amount should be >= $8 for reward.");
							loyaltyDialog.dismiss();
						}
				} catch (Exception e) {
					// An amount that is not a number gets the same answer as an empty one.
					GeneralFunction.DisplayMessage(customDialog, "Please Enter Amout");
					loyaltyDialog.dismiss();
				}
			}	
		});
		loyaltyDialog.canelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loyaltyDialog.dismiss();
			}
		});


	}

	////////////////////////////////////get user loyalti point/////////////////////////////////////
	public void GetLoyaltyPointsDetail(String AsyncMethodType){

		// The parameter map is built on both phases but is only sent in the background phase.
		JSONParser jWeb = new JSONParser();
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("ClientId", "1048");
		parameters.put("TokenId",  GlobalVar.getTokenId());
		parameters.put("UserId",  strLoyaltyUserId);

		try {
			// The background phase only stores the raw server string; views are touched only in
			// the UI phase, which runs on the main thread.
			if(AsyncMethodType.equals("OnProcess")){

				LoyaltyOutput = jWeb.getStringObject("GetLoyaltiPoints", 
						"http://tempuri.org/GetLoyaltiPoints", parameters);
			}
			else{

				if (!LoyaltyOutput.equals("")) {

					
					// Any result holding a minus sign, for example "-1", is shown as a balance of
					// 0.
					if(LoyaltyOutput.contains("-")){
							rewardText.setText("0");	
					}else{
						rewardText.setText(LoyaltyOutput);	
					}

					// After a redemption the refreshed balance is shown and both reward inputs are
					// emptied so the same reward is not sent twice by mistake.
					if(isApplyRedem){
						redemEdit.setText("");
						rewardEdit.setText("");
					}
				}
			}
		}catch (Exception ex) {
			Log.e(TAG, "GetLoyaltyPointsDetail", ex);
		}
	}

	////////////////////////////////////get reward for loyalty/////////////////////////////////////
	public void GetRedumptionCall(String AsyncMethodType){

		JSONParser jWeb = new JSONParser();
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("cilentid", "1048");
		final ArrayList<String> redeemList = new ArrayList<String>();
		try {
			// If the background fetch failed and jsResponse is still null, the length call throws,
			// the catch logs it and no dialog is shown.
			if(!AsyncMethodType.equals("OnProcess")){

				// Cleared first so indexes from an earlier fetch do not mix with the new list.
				responseList.clear();
				for(int i =0;i < jsResponse.length() ; i++){
					JSONObject jsObj = jsResponse.getJSONObject(i);	
					HashMap<String, String> arrObj = new HashMap<String, String>();
					arrObj.put("RedumptionId", jsObj.getString("RedumptionId").toString());
					arrObj.put("Description", jsObj.getString("Description").toString());
					arrObj.put("Points", jsObj.getString("Points").toString());
					
					redeemList.add(jsObj.getString("Description").toString());					
					responseList.add(arrObj);
				}

				// Only the descriptions are shown; the chosen index is then used to read the
				// points from responseList.
				ArrayAdapter<String> spinner_state = new ArrayAdapter<String>(NewLoyaltyCardActivity.this, R.layout.spinner_item, redeemList);			
				new AlertDialog.Builder(NewLoyaltyCardActivity.this)
				.setTitle("Select Points")
				.setAdapter(spinner_state, new  DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
		
						// Fills the reward name and its points into the two fields, which
						// RedeemPopWindow then checks and ApplyRedumptionCall sends.
						rewardEdit.setText(redeemList.get(which).toString());
						HashMap<String, String> js = responseList.get(which);
						redemEdit.setText(js.get("Points").toString());
						rewardEdit.setTag(js.get("Description").toString());
						dialog.dismiss();
						
						// Allows the next touch on the reward field to fetch the list again.
						if(rewardEdit.getText().length() > 0)
							isReward = false;
					}
				}).create().show();				 
			}else
			{    
				// Runs off the main thread; the result waits in jsResponse for the UI phase.
				jsResponse = jWeb.getJsonArray("GetRedumption", 
						"http://tempuri.org/GetRedumption", parameters);
			}
		}catch (Exception ex) {
			Log.e(TAG, "GetLoyaltyPointsDetail", ex);
		}
	}

	////////////////////////////////////add loyalty points/////////////////////////////////////
	public void AddLoyaltyPointsCall(String AsyncMethodType){


		JSONParser jWeb = new JSONParser();
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("ClientId", "1048");
		parameters.put("Password", secureCode);
		parameters.put("TokenId",  GlobalVar.getTokenId());
		parameters.put("Amount",  secureAmount);
		parameters.put("UserId",  strLoyaltyUserId);

		try {
			if(AsyncMethodType.equals("OnProcess")){

				TotalPoint = jWeb.getStringObject("AddLoyaltyPointsByUser", 
						"http://tempuri.org/AddLoyaltyPointsByUser", parameters);
			}
			else{

				// Any reply other than this exact text is taken as the new total and shown as the
				// balance.
				if (!TotalPoint.equals("Passcode does not matched")) {
					rewardText.setText(TotalPoint);					
				}else{
					
					GeneralFunction.DisplayMessage(customDialog, "Passcode does not matched");
				}
			}
		}catch (Exception ex) {
			Log.e(TAG, "Login", ex);
		}
	}

	////////////////////////////////////Apply redumption reward for loyalty/////////////////////////////////////
	public void ApplyRedumptionCall(String AsyncMethodType){


		JSONParser jWeb = new JSONParser();
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("clientid", "1048");
		parameters.put("tokenid",  GlobalVar.getTokenId());
		parameters.put("points",  redemEdit.getText().toString());
		parameters.put("userid",  strLoyaltyUserId);

		try {
			if(AsyncMethodType.equals("OnProcess")){

				redoutput = jWeb.getStringObject("ApplyRedumption", 
						"http://tempuri.org/ApplyRedumption", parameters);
			}
			else{

				// The confirmation appears only for an all-digit reply; in every case the balance
				// is then reloaded.
				if (TextUtils.isDigitsOnly(redoutput)) {

					GeneralFunction.DisplayMessage(customDialog, "Redumption Applied.");	
				}

				// Starting a new task here is possible because onPostExecute has already picked
				// this method before WebServiceMethod changes.
				isApplyRedem = true;
				WebServiceMethod = "GetLoyaltyPointsDetail";
				TimeConsumingTask t = new TimeConsumingTask();
				t.execute((Void) null);
			}
		}catch (Exception ex) {
			
			Log.e(TAG, "Apply Redumption", ex);
		}
	}

	////////////////////////for manage response from service///////////////////
	public class TimeConsumingTask extends AsyncTask<Void, String, Void> implements DialogInterface.OnCancelListener {

		/**
		 * Created in onPreExecute and used by every later callback, so it exists before any
		 * progress update or cancel.
		 */
		ProgressHUD mProgressHUD;
		@Override
		protected void onPreExecute() 
		{
			// The task itself is the cancel listener, so cancelling the HUD also cancels the task.
			mProgressHUD = ProgressHUD.show(NewLoyaltyCardActivity.this, "Connecting", true, true, this);
			super.onPreExecute();
		}
		@Override
		protected Void doInBackground(Void... params) 
		{
			try{
				publishProgress("Loading...");
				// Waits half a second before the call; an interrupt skips the call and the "Done"
				// update but still lets onPostExecute run the UI phase.
				Thread.sleep(500);
				if(WebServiceMethod.equals("GetLoyaltyPointsDetail"))
					GetLoyaltyPointsDetail("OnProcess");
				else if(WebServiceMethod.equals("GetRedumptionCall"))
					GetRedumptionCall("OnProcess");
				else if(WebServiceMethod.equals("AddLoyaltyPointsCall"))
					AddLoyaltyPointsCall("OnProcess");	
				else if(WebServiceMethod.equals("ApplyRedumptionCall"))
					ApplyRedumptionCall("OnProcess");
				
				publishProgress("Done");
			}catch(InterruptedException e){
				e.printStackTrace();
			}

			return null;
		}
		@Override
		protected void onProgressUpdate(String... values) 
		{
			// Once work starts the HUD can no longer be cancelled, by the back key or a touch
			// outside it.
			mProgressHUD.setMessage(values[0]);
			mProgressHUD.setCancelable(false);
			mProgressHUD.setCanceledOnTouchOutside(false);
			super.onProgressUpdate(values);

		}
		@Override
		protected void onPostExecute(Void result) 
		{
			mProgressHUD.setCancelable(false);
			mProgressHUD.setCanceledOnTouchOutside(false);
			// The UI phase runs before the HUD is dismissed, so the progress stays on screen until
			// the views are updated.
			if(WebServiceMethod.equals("GetLoyaltyPointsDetail"))
				GetLoyaltyPointsDetail("OnPost");
			else if(WebServiceMethod.equals("GetRedumptionCall"))
				GetRedumptionCall("OnPost");
			else if(WebServiceMethod.equals("AddLoyaltyPointsCall"))
				AddLoyaltyPointsCall("OnPost");
			else if(WebServiceMethod.equals("ApplyRedumptionCall"))
				ApplyRedumptionCall("OnPost");
			
			mProgressHUD.dismiss();
			super.onPostExecute(result);
		}
		@Override
		public void onCancel(DialogInterface dialog) {
			// cancel(true) makes AsyncTask skip onPostExecute, so a cancelled call never updates
			// the views.
			cancel(true);
			mProgressHUD.dismiss();
		}


	}
}
