/*
 * Static helpers the screens share: blank and e-mail checks on input, showing a message in a
 * CustomDialog, reordering a date string for the server, and drawing links in spanned text without
 * underlines.
 */
package com.dalneria.app.general;

import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.util.Patterns;

import com.dalneria.app.ui.dialogs.CustomDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class GeneralFunction {

	public static boolean isEmptyCheck(String value) {
		// Null and text made only of spaces both count as empty.
		return value == null || value.trim().length() == 0;
	}

	public static boolean isEmailValid(String email) {
		return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	public static void DisplayMessage(CustomDialog customDialog, CharSequence msg) {
		customDialog.setMessage(msg);
		customDialog.show();
	}

	public static void IntenetConnectionMsg(CustomDialog customDialog) {
		DisplayMessage(customDialog, "No internet connection. Please check your connection and try again.");
	}

	/**
	 * Turns BookActivity's dd/MM/yyyy into the server's MM/dd/yyyy; text in another form comes
	 * back unchanged.
	 */
	public static String ConvertDateToMM(String date) {
		// Parsing is lenient, so a day past the end of its month rolls over into the next month
		// instead of failing. Fresh formatters on each call share no state between threads.
		try {
			return new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(new SimpleDateFormat("dd/MM/yyyy", Locale.US).parse(date));
		} catch (ParseException e) {
			return date;
		}
	}

	public static void removeUnderlines(Spannable text) {
		for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
			int start = text.getSpanStart(span);
			int end = text.getSpanEnd(span);
			text.removeSpan(span);
			// The replacement span keeps the old span's URL, start and end, so the link still
			// opens when tapped and only its drawing changes.
			text.setSpan(new URLSpan(span.getURL()) {
				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					ds.setUnderlineText(false);
				}
			}, start, end, 0);
		}
	}
}
