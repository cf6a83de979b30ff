/*
 * A titled message box built from dialog_custom. Screens set its title and message, then show it,
 * and may replace okButton's listener.
 */
package com.dalneria.app.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dalneria.app.R;

/**
 * A message box with a title and one OK button, which dismisses it unless a screen gives it
 * another listener.
 */
public class CustomDialog extends Dialog {

	public TextView mTitle;
	TextView mMessage;
	public Button okButton;

	public CustomDialog(Context context) {
		super(context);
		// The window's own title bar is removed, which is why setTitle is overridden to write into
		// the layout's title view instead.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_custom);
		mTitle = (TextView) findViewById(R.id.dialogTitle);
		mMessage = (TextView) findViewById(R.id.dialogMessage);
		okButton = (Button) findViewById(R.id.okButton);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	@Override
	public void setTitle(CharSequence title) {
		mTitle.setText(title);
	}

	public void setMessage(CharSequence message) {
		mMessage.setText(message);
	}
}
