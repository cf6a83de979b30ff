/*
 * Builds a dialog without a title bar from dialog_add_loyalty and exposes its two fields and two
 * buttons as public fields. The opening screen attaches its own click listeners and reads the
 * entries.
 */
package com.dalneria.app.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.dalneria.app.R;

/**
 * Asks for the salon's passcode and, when adding points, the bill amount. The screen that opens
 * it sets what its buttons do.
 */
public class AddLoyaltyDialog extends Dialog {

	public EditText mCode, mAmount;
	public Button stampButton, canelButton;

	public AddLoyaltyDialog(Context context) {
		super(context);
		// This must come before setContentView, because Android rejects a window feature requested
		// after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_add_loyalty);
		mCode = (EditText) findViewById(R.id.codeEditText);
		mAmount = (EditText) findViewById(R.id.amountEditText);
		stampButton = (Button) findViewById(R.id.stampButton);
		canelButton = (Button) findViewById(R.id.canelButton);
	}

	public String getSecureCode() {
		// Both getters return the field's text as typed, untrimmed and possibly empty.
		return mCode.getText().toString();
	}

	public String getAmount() {
		return mAmount.getText().toString();
	}
}
