/*
 * A progress dialog built from progress_hud. show creates, configures and displays one in a single
 * call, then returns it so the caller can change its text and dismiss it later.
 */
package com.dalneria.app.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalneria.app.R;

/**
 * A spinner with a line of text, shown while a screen waits for the web service.
 */
public class ProgressHUD extends Dialog {

	public ProgressHUD(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.progress_hud);
	}

	public static ProgressHUD show(Context context, CharSequence message, boolean indeterminate, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		ProgressHUD dialog = new ProgressHUD(context);
		dialog.setMessage(message);
		((ProgressBar) dialog.findViewById(R.id.hudProgress)).setIndeterminate(indeterminate);
		// When cancelable, the Back key cancels the dialog and calls cancelListener; DealsActivity
		// uses this to cancel its task.
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);
		dialog.show();
		return dialog;
	}

	public void setMessage(CharSequence message) {
		((TextView) findViewById(R.id.hudMessage)).setText(message);
	}
}
