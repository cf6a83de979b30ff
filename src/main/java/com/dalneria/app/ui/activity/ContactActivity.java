/*
 * Shows the business contact details and opens a map screen when the device is online. All text
 * and the background come from static ContactInfo getters. A detail that is empty keeps whatever
 * the layout already shows. The back key closes the screen.
 */
package com.dalneria.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalneria.app.R;
import com.dalneria.app.definitions.ConnectionDetector;
import com.dalneria.app.general.GeneralFunction;
import com.dalneria.app.objects.ContactInfo;
import com.dalneria.app.ui.dialogs.CustomDialog;

public class ContactActivity extends Activity{
	
	/**
	 * InitViews fills these from ContactInfo, and a value that is empty leaves the layout's own
	 * text in place.
	 */
	TextView tvAddress,tvOpenHours,tvPhone,tvWebSite;
	ConnectionDetector cdObj;
	CustomDialog customDialog;
	Context mContext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{	
		super.onCreate(savedInstanceState);
		mContext=this;
		setContentView(R.layout.activity_contact);
		cdObj=new ConnectionDetector(mContext);
		// One dialog is built here and reused for the offline message in btnMapClick.
		customDialog=new CustomDialog(mContext);

        customDialog.setTitle("Glow Beauty Studio");
		InitViews();
	}
	/**
	 * Only the first back press closes the screen; held-key repeats (repeat count above zero) and
	 * all other keys go to the default handling.
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
        boolean result=false;
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) 
        {
            finish();
            result=true;
        }   
        else
        {   
            result=super.onKeyDown(keyCode, event);
        }           
        return result;
    }
	public void InitViews()
	{
		tvAddress=(TextView)findViewById(R.id.tvAddress);
		tvOpenHours=(TextView)findViewById(R.id.tvOpenHours);
		tvPhone=(TextView)findViewById(R.id.tvPhone);
		tvWebSite=(TextView)findViewById(R.id.tvWebSite);
		RelativeLayout mMainLayout=(RelativeLayout)findViewById(R.id.mainLayout);
		// The background drawable is taken from ContactInfo rather than from the layout.
		mMainLayout.setBackgroundDrawable(ContactInfo.getBackGroundDrawable());
		
		if(!GeneralFunction.isEmptyCheck(ContactInfo.getAddress()))
			tvAddress.setText(ContactInfo.getAddress());
		if(!GeneralFunction.isEmptyCheck(ContactInfo.getTradinghours()))
			tvOpenHours.setText(ContactInfo.getTradinghours());
		if(!GeneralFunction.isEmptyCheck(ContactInfo.getPhone1()))
		{
			// The cast below works only if the view stores its text as a Spannable, which depends
			// on the view's settings in the layout; otherwise it throws ClassCastException.
			tvPhone.setText("Phone :"+ContactInfo.getPhone1());
			GeneralFunction.removeUnderlines((Spannable)tvPhone.getText());
		}
		if(!GeneralFunction.isEmptyCheck(ContactInfo.getWebsiteURL()))
		{
			// The website value is parsed as HTML, so markup such as a link tag renders as a span,
			// and the next line then strips its underline.
			tvWebSite.setText(Html.fromHtml(ContactInfo.getWebsiteURL()));
			GeneralFunction.removeUnderlines((Spannable)tvWebSite.getText());
		}
	}
	/**
	 * Takes a View so the layout's onClick attribute can call it; it opens MapViewActivity only
	 * when the connection check passes and otherwise shows the shared offline message.
	 */
	public void btnMapClick(View v)
	{
		if(cdObj.isConnectingToInternet())
		{
			Intent maps=new Intent(mContext,MapViewActivity.class);
			startActivity(maps);
		}
		else
		{
			GeneralFunction.IntenetConnectionMsg(customDialog);
		}
	}
	
}
