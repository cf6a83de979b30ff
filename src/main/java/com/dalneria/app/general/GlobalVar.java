/*
 * Static fields hold these values until the process ends, and any screen reads and writes them
 * without locking. The two preference methods store strings in a private SharedPreferences file
 * named "GlobalVar".
 */
package com.dalneria.app.general;

import android.content.Context;

/**
 * Values shared by every screen for the life of the process, and the string preferences that
 * outlive it.
 */
public class GlobalVar {

	private static String tokenId = "";
	private static String notificationMsg = "";
	/**
	 * DealsActivity and MoreListActivity set this to 0 on Back before handing the key to their
	 * parent.
	 */
	private static int tabIndex = 0;
	/**
	 * Written by CustomHorizontalScrollView with the page each swipe settles on.
	 */
	private static int serIndex = 0;

	public static String getMyStringPref(Context context, String key) {
		// An absent key reads as an empty string.
		return context.getSharedPreferences("GlobalVar", Context.MODE_PRIVATE).getString(key, "");
	}

	public static void setMyStringPref(Context context, String key, String value) {
		// commit writes to disk before returning, so a value set here survives even if the process
		// dies right after.
		context.getSharedPreferences("GlobalVar", Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	public static String getTokenId() {
		return tokenId;
	}

	public static void setTokenId(String id) {
		tokenId = id;
	}

	public static String getNotificationMsg() {
		return notificationMsg;
	}

	public static void setNotificationMsg(String msg) {
		notificationMsg = msg;
	}

	public static int getTabIndex() {
		return tabIndex;
	}

	public static void setTabIndex(int index) {
		tabIndex = index;
	}

	public static int getSerIndex() {
		return serIndex;
	}

	public static void setSerIndex(int index) {
		serIndex = index;
	}
}
