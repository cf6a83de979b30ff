/*
 * Holds a notification's send date and message text as plain strings; the date is never parsed
 * here.
 */
package com.dalneria.app.objects;

public class PushNotificationItem {
	private String DateSent;
	private String MessageText;

	public String getDateSent() {
		return DateSent;
	}

	public void setDateSent(String text) {
		this.DateSent = text;
	}

	public String getMessageText() {
		return MessageText;
	}

	public void setMessageText(String text) {
		this.MessageText = text;
	}
}
