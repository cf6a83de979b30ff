/*
 * Shows the about-us text from ContactInfo in one TextView and closes the screen when the back key
 * is first pressed.
 */
package com.dalneria.app.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.dalneria.app.R;
import com.dalneria.app.general.GeneralFunction;
import com.dalneria.app.objects.ContactInfo;

public class AboutUsActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutus);
		
		TextView aboutus=(TextView)findViewById(R.id.txtaboutus);
		// The text is set only when ContactInfo holds non-empty text, so otherwise the layout's
		// own text stays; any exception from setText is swallowed.
		if (!GeneralFunction.isEmptyCheck(ContactInfo.getAboutUs()))
		{
			try {
			   aboutus.setText(ContactInfo.getAboutUs());
			} catch (Exception e) { 
			}
		}
	
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bReturn = false;

		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();
			bReturn = true;
		} else {

			bReturn = super.onKeyDown(keyCode, event);
		}

		return bReturn;

	}
	
}
