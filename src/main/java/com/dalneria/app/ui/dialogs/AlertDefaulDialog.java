/*
 * A subclass of CustomDialog that adds nothing, so it behaves exactly like one.
 */
package com.dalneria.app.ui.dialogs;

import android.content.Context;

/**
 * The same titled message box as CustomDialog, under the name LoyaltyCardActivity uses.
 */
public class AlertDefaulDialog extends CustomDialog {

	public AlertDefaulDialog(Context context) {
		super(context);
	}
}
