/*
 * Collects a booking (category, service, date, time, name, contact number and email) and submits
 * it to a web service. Category and service fields are not typed into; touching them starts a
 * TimeConsumingTask that fetches a list and shows it in a picker dialog. Each web action runs in
 * two passes: the method is called with "OnProcess" on the worker thread to fetch into a shared
 * field, then with any other string on the UI thread to build dialogs from that field. The field
 * webMethod picks which action both passes run, so it must be set before execute(). Picked times
 * are checked against per-weekday trading hours before they are accepted.
 */
package com.dalneria.app.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TimePicker;

import com.dalneria.app.R;
import com.dalneria.app.definitions.ConnectionDetector;
import com.dalneria.app.general.GeneralFunction;
import com.dalneria.app.general.GlobalVar;
import com.dalneria.app.general.JSONParser;
import com.dalneria.app.objects.ContactInfo;
import com.dalneria.app.ui.dialogs.CustomDialog;
import com.dalneria.app.ui.dialogs.ProgressHUD;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public class BookActivity extends Activity{

	String TAG="BookActivity";
	Context mContext;
	RelativeLayout mMainLayout;
	EditText mCategoryEdit;
	EditText mServiceEdit;
	EditText mDateEdit;
	EditText mTimeEdit;
	EditText mCommentEdit;
	EditText mFirstNameEdit;
	EditText mLastNameEdit;
	EditText mContactNoEdit;
	EditText mEmailAddEdit;
	Button mSubmitButton;
	DatePickerDialog mDatePicker;
	TimePickerDialog mTimePicker;
	Calendar myCalendar = Calendar.getInstance();
	ConnectionDetector connObj;
	CustomDialog customDialog;
	String strTime;
	/**
	 * Set by a touch or click handler just before a task starts, and read by both doInBackground
	 * and onPostExecute to choose the same action.
	 */
	String webMethod;
	/**
	 * Written by the background InsertOrder pass and read by the post pass; a value above 0 means
	 * the booking was accepted.
	 */
	int bookId=0;
	int iServiceId=0;
	int iCategoryId=0;
	/**
	 * Filled in the background pass and read in the post pass, and again by getIdFromArray when an
	 * entry is picked.
	 */
	JSONArray jsSerArray;
	JSONArray jCategoryArr;
	/**
	 * Guards that keep repeated touch events from starting several fetches or stacking several
	 * picker dialogs.
	 */
	boolean bIsServiceDisplay=false;
	boolean bIsCategoryDisplay=false;
	/**
	 * Holds the message of the first check that failed in the latest ValidateControl call.
	 */
	String ValidateMsg="";
	boolean isFromService=false;
	String timeAlertMsg="";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book);
		mContext=this;
		// Built once here, so it uses the trading hours ContactInfo held when the screen opened.
		timeAlertMsg="Please select time between \n" + ContactInfo.getTradinghours();
		connObj=new ConnectionDetector(mContext);
		customDialog=new CustomDialog(mContext);
		customDialog.setTitle("Glow Beauty Studio");
		// myCalendar starts at the current moment, so the date picker first opens on today.
		mDatePicker=new DatePickerDialog(BookActivity.this

		, date, myCalendar
		.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
		myCalendar.get(Calendar.DAY_OF_MONTH)

		);

		int hour=myCalendar.get(Calendar.HOUR_OF_DAY);
		int minute=myCalendar.get(Calendar.MINUTE);
		// The last argument false makes the picker use 12-hour mode; the chosen hour still arrives
		// as 0 to 23 and updateTime converts it.
		mTimePicker=new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {

			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				updateTime(hourOfDay,minute);
			}
		},

		hour,

		minute, false);

		mTimePicker.setTitle("Select Time");
		InitViews();

		Intent intent = getIntent();
		
		// When opened for a chosen service, both ids come in as string extras and are parsed to
		// int, so Id and DetailId must hold digits; the category and service fields are filled in
		// advance.
		if( intent.hasExtra("Id"))
		{
			isFromService=true;
			iCategoryId=Integer.parseInt(intent.getStringExtra("Id"));
			mCategoryEdit.setText(intent.getStringExtra("Title"));
			iServiceId=Integer.parseInt(intent.getStringExtra("DetailId"));
			mServiceEdit.setText(intent.getStringExtra("DetailTitle"));
		
			
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean bReturn = false;

		// Only the first back event finishes; repeats from a held key go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();
			bReturn = true;
		} else {

			bReturn = super.onKeyDown(keyCode, event);
		}

		return bReturn;

	}

	public void InitViews()
	{
		mMainLayout=(RelativeLayout)findViewById(R.id.mainLayout);
		mMainLayout.setBackgroundDrawable(ContactInfo.getBackGroundDrawable());
		mCategoryEdit=(EditText)findViewById(R.id.categoryEditText);
		mServiceEdit=(EditText)findViewById(R.id.serviceEditText);
		mDateEdit=(EditText)findViewById(R.id.dateEditText);
		mTimeEdit=(EditText)findViewById(R.id.timeEditText);
		mCommentEdit=(EditText)findViewById(R.id.commentEditText);
		mFirstNameEdit=(EditText)findViewById(R.id.firstnameEditText);
		mLastNameEdit=(EditText)findViewById(R.id.lastnameEditText);
		mContactNoEdit=(EditText)findViewById(R.id.contactnumberEditText);
		mEmailAddEdit=(EditText)findViewById(R.id.emailaddressEditText);
		mSubmitButton=(Button)findViewById(R.id.submitButton);
		// TYPE_NULL stops the soft keyboard, so these fields change only through the picker
		// dialogs.
		mCategoryEdit.setInputType(InputType.TYPE_NULL);
		mServiceEdit.setInputType(InputType.TYPE_NULL);


		mCategoryEdit.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				webMethod="GetServiceCategory";
				// One touch delivers several events, and this flag lets only the first one start a
				// fetch. It is cleared when the list closes or no list can be shown.
				if(!bIsCategoryDisplay)
				{
					if (connObj.isConnectingToInternet()) 
					{
						bIsCategoryDisplay=true;
						try
						{
							TimeConsumingTask t = new TimeConsumingTask();
							t.execute();
						}catch(Exception ex)
						{
							Log.e(TAG, "Category Exception", ex);
						}

					}

				}
				return false;
			}
		});


		mServiceEdit.setOnTouchListener(new View.OnTouchListener() {


			@Override
			public boolean onTouch(View v, MotionEvent event) {
				webMethod="GetServiceList";
				// Same guard as the category field; the fetch sends the current category text, so
				// it lists services for whichever category was picked last.
				if(!bIsServiceDisplay)
				{
				if (connObj.isConnectingToInternet()) 
				{
					bIsServiceDisplay=true;
					try
					{
						TimeConsumingTask t = new TimeConsumingTask();
						t.execute();
					}catch(Exception e)
					{

					}

				}
				}
				return false;
			}
		});


		mDateEdit.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The picker is shown only when not already showing, because one touch delivers
				// several events.
				if(v==mDateEdit  )
				{
					if(!mDatePicker.isShowing())
					{mDatePicker.show();}
				}
				return false;
			}
		});


		mTimeEdit.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(v==mTimeEdit)
				{
					if(!mTimePicker.isShowing())
					{
						// Only the date part of myCalendar changes when a date is picked, so the
						// time picker reopens at the hour and minute the screen was created.
						int hour=myCalendar.get(Calendar.HOUR_OF_DAY);
						int minute=myCalendar.get(Calendar.MINUTE);
						mTimePicker.updateTime(hour,minute);
						mTimePicker.show();}}
				return false;
			}
		});


		mSubmitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{

				// An invalid form shows its validation message whatever the connection state; the
				// connection message shows only for a valid form while offline.
				if (connObj.isConnectingToInternet() && ValidateControl()) {
					webMethod="InsertOrder";
					TimeConsumingTask t = new TimeConsumingTask();
					t.execute();
				}else
				{
					if(!ValidateControl())
					{
						GeneralFunction.DisplayMessage(customDialog,ValidateMsg);
					}else
					{
					GeneralFunction.IntenetConnectionMsg(customDialog);
					}
				}
			}
		});

	}


	/**
	 * Checks run in field order and stop at the first failure, so ValidateMsg names only the
	 * topmost empty or bad field; true means every check passed.
	 */
	public boolean ValidateControl()
	{
		boolean isValidate=true;

		if(GeneralFunction.isEmptyCheck(mCategoryEdit.getText().toString()))
		{
			ValidateMsg="Please Select Category";
			isValidate=false;
		}else if(GeneralFunction.isEmptyCheck(mServiceEdit.getText().toString()))
		{
			ValidateMsg="Please Select Service";
			isValidate=false;
		}else if(GeneralFunction.isEmptyCheck(mDateEdit.getText().toString()))
		{
			ValidateMsg="Please Select Date";
			isValidate=false;
		}else if(GeneralFunction.isEmptyCheck(mTimeEdit.getText().toString()))
		{
			ValidateMsg="Please Select Time";
			isValidate=false;
		}else if(GeneralFunction.isEmptyCheck(mFirstNameEdit.getText().toString()))
		{
			ValidateMsg="Enter your first name";
			isValidate=false;
		}else if(GeneralFunction.isEmptyCheck(mLastNameEdit.getText().toString()))
		{
			ValidateMsg="Enter your last name";
			isValidate=false;
		}else if(GeneralFunction.isEmptyCheck(mContactNoEdit.getText().toString()))
		{
			ValidateMsg="Enter your mobile number";
			isValidate=false;
		}else if(GeneralFunction.isEmptyCheck(mEmailAddEdit.getText().toString()))
		{
			ValidateMsg="Enter your email address";
			isValidate=false;
		}
		else if(!GeneralFunction.isEmailValid(mEmailAddEdit.getText().toString()))
		{
			ValidateMsg="Enter valid email address";
			isValidate=false;
		}

		return isValidate;
	}

	/**
	 * monthOfYear is zero-based, as Calendar.MONTH expects, so it is stored unchanged; the old
	 * text is cleared before updateLabel writes the new date.
	 */
	DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year,
				int monthOfYear, int dayOfMonth) {
			if(mDateEdit.getText().length()>0)
			{
				mDateEdit.setText("");
			}
			myCalendar.set(Calendar.YEAR, year);
			myCalendar.set(Calendar.MONTH, monthOfYear);
			myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			updateLabel();
		}

	};

	private void updateLabel() {
		String myFormat = "dd/MM/yyyy";
		// Locale.US keeps the digits and separators fixed whatever the device locale; day 7 of
		// month index 0 shows as "07/01/" followed by the year.
		SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
		mDateEdit.setText(sdf.format(myCalendar.getTime()));
	}

	/**
	 * Converts 0 to 23 hours to 12-hour form: 14 becomes 2 PM, 0 becomes 12 AM, 12 stays 12 PM,
	 * and 9 stays 9 AM.
	 */
	private void updateTime(int hours,int mins) {

		String timeSet = "";
		if (hours > 12) {
			hours -= 12;
			timeSet = "PM";
		} else if (hours == 0) {
			hours += 12;
			timeSet = "AM";
		} else if (hours == 12){
			timeSet = "PM";
		}else{
			timeSet = "AM";
		}


		String minutes = "";
		// Pads single-digit minutes, so 5 becomes "05" and the text reads "2:05 PM".
		if (mins < 10)
			minutes = "0" + mins;
		else
			minutes = String.valueOf(mins);

		// The weekday comes from myCalendar, so it is the picked date's weekday, or today's when
		// no date has been picked yet.
		int Day =myCalendar.get(Calendar.DAY_OF_WEEK);

		// Reject times outside the trading hours of the selected weekday
		if (Calendar.SUNDAY == Day) {
			GeneralFunction.DisplayMessage(customDialog,timeAlertMsg);
			mDateEdit.setText("");
		} else if (timeSet.equals("AM")	&& Calendar.SATURDAY == Day	&& (hours < 8 || (hours == 8 && mins < 0) || hours == 12)) {
			GeneralFunction.DisplayMessage(customDialog,timeAlertMsg);
			mDateEdit.setText("");
		} else if (timeSet.equals("AM") && Calendar.SATURDAY != Day && (hours < 9 || (hours == 9 && mins < 0) || hours == 12)) {
			GeneralFunction.DisplayMessage(customDialog,timeAlertMsg);
			mDateEdit.setText("");
		} else if ((timeSet.equals("PM") && ((hours > 9 || (hours == 9 && mins > 0)) && hours != 12))) {
			GeneralFunction.DisplayMessage(customDialog,timeAlertMsg);
			mDateEdit.setText("");
		} else if ((timeSet.equals("PM") &&  (Calendar.TUESDAY==Day || Calendar.SATURDAY==Day ) && ((hours > 5 || (hours == 5 && mins > 0)) && hours != 12))) {
			GeneralFunction.DisplayMessage(customDialog,timeAlertMsg);
			mDateEdit.setText("");
		}
		
		else {
			// Only a time that passed every trading-hours test reaches the field; a rejected pick
			// leaves the time field as it was.
			String aTime = hours + ":" + minutes + " " + timeSet;
			strTime = aTime;
			mTimeEdit.setText(aTime);

		}
	}


	/**
	 * Runs as both passes of the booking action: the background pass posts the form and keeps the
	 * returned id, and the post pass reports success.
	 */
	public void InsertOrder(String AsyncMethodType)
	{
		JSONParser jWeb= new JSONParser();
		String newDate="";
		
		// The field holds dd/MM/yyyy text; it is converted by GeneralFunction before being joined
		// with the time text, for example the converted date followed by " 5:30 PM".
		newDate=GeneralFunction.ConvertDateToMM(mDateEdit.getText().toString());
		HashMap<String,String> parameters = new HashMap<String,String>();
		parameters.put("ClientId", "1048");
		parameters.put("ServiceName", mServiceEdit.getText().toString());
		parameters.put("Serviceid", Integer.toString(iServiceId));
		parameters.put("Duration","");
		parameters.put("Date", newDate + " " +mTimeEdit.getText());
		parameters.put("UserName",mFirstNameEdit.getText().toString() + " " + mLastNameEdit.getText().toString());
		parameters.put("Email", mEmailAddEdit.getText().toString());
		parameters.put("Mobile",mContactNoEdit.getText().toString());
		parameters.put("address","");
		parameters.put("Comment", mCommentEdit.getText().toString());
		parameters.put("iphonetokenid","");
		// Sends the Android token stored in GlobalVar, while the other-platform token and the
		// unused fields go as empty strings.
		parameters.put("androidtokenid", GlobalVar.getTokenId());
		parameters.put("SecondDate","");

		try{
			// "OnProcess" runs the web call in the background, otherwise the result is shown
			if(AsyncMethodType.equals("OnProcess"))
			{
				// On a call that fails, bookId keeps its earlier value, since the exception skips
				// this assignment and is only logged.
				bookId=jWeb.getIdObject("InsertOrder", "http://tempuri.org/InsertOrder", parameters);
			}else
			{

				String msg="Order Booked Successfully";

				// When bookId is 0 or less the post pass shows nothing, so a failed booking leaves
				// the form as it was.
				if(bookId >0)
				{
					customDialog.setMessage(Html.fromHtml(msg));
					customDialog.show();

					customDialog.okButton.setOnClickListener(new View.OnClickListener()

					{
						@Override 
						public void onClick(View v) 
						{
							customDialog.dismiss();
							// Leaving goes to the home tab screen after the user confirms the
							// success dialog.
							startActivity(new Intent(mContext,HomeTabActivity.class));
						} 
					});

				}
			}
		}catch(Exception ex)
		{
			Log.e(TAG, "InsertOrder", ex);
		}
	}

	/**
	 * Fetches the category list in the background pass; the post pass lists each entry's Name in a
	 * dialog and stores the picked category's id.
	 */
	public void GetServiceCategory(String AsyncMethodType)
	{

		JSONParser jWeb= new JSONParser();
		HashMap<String,String> parameters = new HashMap<String,String>();
		parameters.put("ClientId","1048");

		final ArrayAdapter<String> spinner_state;
		final ArrayList<String> serviceList = new ArrayList<String>();
		try
		{
			if(AsyncMethodType.equals("OnProcess"))
			{   	

				jCategoryArr=jWeb.getJsonArray("GetServiceCategory", "http://tempuri.org/GetServiceCategory", parameters);
				Log.i(TAG, "GetServiceCategory" + jCategoryArr);
			}
			else
			{

				// An empty list clears the guard at once, since no dialog will be shown to clear
				// it on dismiss.
				if(jCategoryArr.length()>0)
				{
					for(int i=0;i<jCategoryArr.length();i++)
					{
						try {
							serviceList.add(jCategoryArr.getJSONObject(i).getString("Name").toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}                		
					}

					spinner_state = new ArrayAdapter<String>(this, R.layout.spinner_item, serviceList);


					new AlertDialog.Builder(this)
					.setTitle("Select Category")
					.setAdapter(spinner_state, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							mCategoryEdit.setText(serviceList.get(which).toString());
							// The id is found again by the picked name, so when two categories
							// share a Name the later entry's id is used.
							iCategoryId=getIdFromArray(jCategoryArr,mCategoryEdit.getText().toString(),false);
							dialog.dismiss();
							if(mCategoryEdit.getText().length()>0)
							{
							 bIsCategoryDisplay=false;
							}

						}})
						.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								// Dismissal clears the guard on every close, including back or
								// outside taps where no item was picked.
								bIsCategoryDisplay=false;
							}})
						.create()
						.show();

				}
				else
				{
					bIsCategoryDisplay=false;
				}
			}
		}catch(Exception ex)
		{
			// Any exception in either pass clears the guard, so the next touch can try again, and
			// shows the connection message.
			bIsCategoryDisplay=false;
			GeneralFunction.IntenetConnectionMsg(customDialog);
		}

	}
	

	/**
	 * Fetches services for the category text now in the field and lists each entry's ServiceName;
	 * picking one stores its id in iServiceId.
	 */
	public void GetServiceListByCategory(String AsyncMethodType) 
	{
		JSONParser jWeb= new JSONParser();
		HashMap<String,String> parameters = new HashMap<String,String>();

		parameters.put("ClientId","1048");
		// The category is sent by its name, not by iCategoryId.
		parameters.put("ServiceCategory",mCategoryEdit.getText().toString());

		final ArrayAdapter<String> spinner_state;
		final ArrayList<String> serviceList = new ArrayList<String>();
		try
		{
			if(AsyncMethodType.equals("OnProcess"))
			{   	

				jsSerArray=jWeb.getJsonArray("GetServiceListByCategory", "http://tempuri.org/GetServiceListByCategory", parameters);
			}
			else
			{

				if(jsSerArray.length()>0)
				{
					for(int i=0;i<jsSerArray.length();i++)
					{
						try {
							serviceList.add(jsSerArray.getJSONObject(i).getString("ServiceName").toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}                		
					}
					spinner_state = new ArrayAdapter<String>(this, R.layout.spinner_item, serviceList);
					new AlertDialog.Builder(this)
					.setTitle("Select Services")
					.setAdapter(spinner_state, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							mServiceEdit.setText(serviceList.get(which).toString());
							// A picked service's id is found by its ServiceName through
							// getIdFromArray; with no match iServiceId becomes 0.
							iServiceId=getIdFromArray(jsSerArray,mServiceEdit.getText().toString(),true);
							dialog.dismiss();
							if(mServiceEdit.getText().length()>0)
							{
							 bIsServiceDisplay=false;
							}

						}})
						.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								bIsServiceDisplay=false;
							}})
						.create()
						.show();

				}
				else
				{
					bIsServiceDisplay=false;
				}
			}
		}catch(Exception ex)
		{
			bIsServiceDisplay=false;
			GeneralFunction.IntenetConnectionMsg(customDialog);
		}
	}
	
	/**
	 * Returns the id of the last entry whose ServiceName, or a category's Name, equals textValue, or
	 * 0 when none matches.
	 */
	private int getIdFromArray(JSONArray jArray,String textValue,boolean bIsService)
	{
    	int Id=0;
    	for (int i = 0; i < jArray.length(); i++) 
		{
	    	try {
	    		if(bIsService)
	    		{
	    	     if(jArray.getJSONObject(i).get("ServiceName").toString().equals(textValue)) 
	    	        {
	    				Id =Integer.parseInt(jArray.getJSONObject(i).get("id").toString());
	    	        }	
	    		}else
	    		{
	    			if(jArray.getJSONObject(i).get("Name").toString().equals(textValue)) 
	    	        {
	    				Id =Integer.parseInt(jArray.getJSONObject(i).get("id").toString());
	    	        }
	    		}
			} catch (JSONException e) {
				// A missing key in any entry resets the result to 0, though a later entry may
				// still set it again.
				Id=0;
			}
	    }
    	return Id;
    }
	



	/**
	 * Shows a progress HUD while the action chosen by webMethod runs in its background pass, then
	 * runs its post pass on the UI thread and closes the HUD.
	 */
	public class TimeConsumingTask extends AsyncTask<Void, String, Void>

	implements DialogInterface.OnCancelListener{

		ProgressHUD mProgressHUD;

		@Override
		protected void onPreExecute() {
			// The HUD starts cancelable with this task as its cancel listener; onProgressUpdate
			// then makes it non-cancelable, so onCancel can only run before the first progress
			// message arrives.
			mProgressHUD = ProgressHUD.show(mContext,"Connecting", true,true, this);
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				publishProgress("Connecting");
				// The two sleeps keep the HUD up for about 1.5 seconds in addition to the web
				// call.
				Thread.sleep(500);
				publishProgress("Loading...");

				// An unknown webMethod runs no call, only the sleeps.
				if(webMethod.equals("GetServiceList"))
				{
					GetServiceListByCategory("OnProcess");	
				}else if(webMethod.equals("InsertOrder"))
				{
					InsertOrder("OnProcess");	
				}else if(webMethod.equals("GetServiceCategory"))
				{
					GetServiceCategory("OnProcess");	
				}
				Thread.sleep(1000);
				publishProgress("Done");
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onProgressUpdate(String... values) {

			// Each published string replaces the HUD message, in the order Connecting, Loading...,
			// Done.
			mProgressHUD.setMessage(values[0]);
			mProgressHUD.setCancelable(false);
			super.onProgressUpdate(values);
		}
		@Override
		protected void onPostExecute(Void result) {

			// The post pass reads webMethod again, so it must not change while the task runs.
			if(webMethod.equals("GetServiceList"))
			{
				GetServiceListByCategory("OnPost");
			}else if(webMethod.equals("InsertOrder"))
			{
				InsertOrder("OnPost");	
			}else if(webMethod.equals("GetServiceCategory"))
			{
				GetServiceCategory("OnPost");	
			}	mProgressHUD.setCancelable(false);
			mProgressHUD.setCanceledOnTouchOutside(false);
			mProgressHUD.dismiss();
			super.onPostExecute(result);
		}
		@Override
		public void onCancel(DialogInterface dialog) {
			// cancel(true) interrupts the sleeping worker, and a cancelled AsyncTask skips
			// onPostExecute, so no OnPost pass runs and no list shows.
			this.cancel(true);
			bIsCategoryDisplay=false;
			bIsServiceDisplay=false;
			mProgressHUD.dismiss();
		}

	}
}
