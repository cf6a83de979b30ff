/*
 * Keeps a single process-wide set of venue details, loyalty settings, social links, image
 * addresses and user-facing messages in static fields, so any class can read what another stored
 * without passing an instance around. Each setter overwrites its field and each getter returns the
 * current value; nothing is validated, converted or persisted. Every String reads null and the int
 * reads 0 until some caller sets it, so readers depend on the setters having run first. The fields
 * are static and unsynchronized, so the last write wins for every reader.
 */
package com.dalneria.app.objects;

import android.graphics.drawable.Drawable;

/**
 * No constructor or instance state is used; every member is static, so the class works as a global
 * holder rather than something to instantiate.
 */
public class ContactInfo {

	/**
	 * Location, hours, phone numbers and mail addresses are raw text; Latitude and Longitude are
	 * strings too, so a caller needing numbers must parse them itself.
	 */
	private static String Address,Latitude,Longitude, Tradinghours, contactPhone1, contactPhone2, contactPhone3, DeveloperURL, Email1, Email2, Email3;
	private static String YouTubeURL,FacebookURL,WebsiteURL,TwitterURL,BackGroundImgURL, TagText, AboutUs;
	private static String HomeImgUrl1, HomeImgUrl2, HomeImgUrl3,HomeImgUrl4;
	private static String TermAndCondition, minimumOrder;
	/**
	 * Loyalty dates stay as unparsed strings, so comparing them with the current date is left to
	 * whoever reads them.
	 */
	private static String LoyaltyStartDate, LoyaltyEndDate, LoyaltyNetworkErrorMessage, LoyaltyTitleMessage, LoyaltyPasscodeMessage,LoyaltyPassword;
	/**
	 * The only numeric field; it reads 0, not null, before setLoyaltyResetPoints runs.
	 */
	private static int LoyaltyResetPoints;
	private static String SaveMessage, DeleteMessage, PaymentSuccess, OrderBookingMessage, TableBookingMessage;
	private static String TwitterPostMessage, DealSocialMessage;
	/**
	 * Holds an already built Drawable rather than its address, so the image stays referenced while
	 * the class is loaded and is shared by every reader.
	 */
	private static Drawable backImage;


	/**
	 * Start and end dates are stored exactly as passed; nothing here checks that the start comes
	 * before the end.
	 */
	public static void setLoyaltyStartDate(String msg) {
		LoyaltyStartDate = msg;
	}
	public static String getLoyaltyStartDate() {
		return LoyaltyStartDate;
	}
	public static void setLoyaltyEndDate(String msg) {
		LoyaltyEndDate = msg;
	}
	public static String getLoyaltyEndDate() {
		return LoyaltyEndDate;
	}

	public static void setLoyaltyResetPoints(int points) {
		LoyaltyResetPoints = points;
	}
	public static int getLoyaltyResetPoints() {
		return LoyaltyResetPoints;
	}

	public static void setLoyaltyNetworkErrorMessage(String msg) {
		LoyaltyNetworkErrorMessage = msg;
	}
	public static String getLoyaltyNetworkErrorMessage() {
		return LoyaltyNetworkErrorMessage;
	}

	public static void setLoyaltyTitleMessage(String msg) {
		LoyaltyTitleMessage = msg;
	}
	public static String getLoyaltyTitleMessage() {
		return LoyaltyTitleMessage;
	}

	public static void setLoyaltyPasscodeMessage(String msg) {
		LoyaltyPasscodeMessage = msg;
	}
	public static String getLoyaltyPasscodeMessage() {
		return LoyaltyPasscodeMessage;
	}

	/**
	 * Stores the loyalty password exactly as given; no comparison or transformation happens in
	 * this class.
	 */
	public static void setLoyaltyPassword(String msg) {
		LoyaltyPassword = msg;
	}
	public static String getLoyaltyPassword() {
		return LoyaltyPassword;
	}

	public static void setTagText(String txt) {
		TagText = txt;
	}
	public static String getTagText() {
		return TagText;
	}

	public static void setAboutUs(String txt) {
		AboutUs = txt;
	}
	public static String getAboutUs() {
		return AboutUs;
	}

	public static void setTradinghours(String txt) {
		Tradinghours = txt;
	}
	public static String getTradinghours() {
		return Tradinghours;
	}

	public static void setTermAndCondition(String txt) {
		TermAndCondition = txt;
	}
	public static String getTermAndCondition() {
		return TermAndCondition;
	}

	public static void setAddress(String txt) {
		Address = txt;
	}
	public static String getAddress() {
		return Address;
	}

	public static void setLatitude(String txt) {
		Latitude = txt;
	}
	public static String getLatitude() {
		return Latitude;
	}

	public static void setLongitude(String txt) {
		Longitude = txt;
	}
	public static String getLongitude() {
		return Longitude;
	}

	public static void setPhone1(String txt) {
		contactPhone1 = txt;
	}
	public static String getPhone1() {
		return contactPhone1;
	}

	public static void setPhone2(String txt) {
		contactPhone2 = txt;
	}
	public static String getPhone2() {
		return contactPhone2;
	}

	public static void setPhone3(String txt) {
		contactPhone3 = txt;
	}
	public static String getPhone3() {
		return contactPhone3;
	}

	public static void setEmail1(String txt) {
		Email1 = txt;
	}
	public static String getEmail1() {
		return Email1;
	}
	public static void setEmail2(String txt) {
		Email2 = txt;
	}
	public static String getEmail2() {
		return Email2;
	}

	public static void setEmail3(String txt) {
		Email3= txt;
	}
	public static String getEmail3() {
		return Email3;
	}
	public static void setDeveloperURL(String txt) {
		DeveloperURL= txt;
	}
	public static String getDeveloperURL() {
		return DeveloperURL;
	}
	public static void setYouTubeURL(String txt) {
		YouTubeURL = txt;
	}
	public static String getYouTubeURL() {
		return YouTubeURL;
	}
	public static void setTwitterURL(String txt) {
		TwitterURL = txt;
	}
	public static String getTwitterURL() {
		return TwitterURL;
	}
	public static void setFacebookURL(String txt) {
		FacebookURL = txt;
	}
	public static String getFacebookURL() {
		return FacebookURL;
	}
	public static void setWebsiteURL(String txt) {
		WebsiteURL = txt;
	}
	public static String getWebsiteURL() {
		return WebsiteURL;
	}
	/**
	 * The four home image addresses sit in separate fields rather than a list, so adding a fifth
	 * needs a new field and accessor pair.
	 */
	public static void setHomeImgUrl1(String txt) {
		HomeImgUrl1 = txt;
	}
	public static String getHomeImgUrl1() {
		return HomeImgUrl1;
	}
	public static void setHomeImgUrl2(String txt) {
		HomeImgUrl2 = txt;
	}
	public static String getHomeImgUrl2() {
		return HomeImgUrl2;
	}
	public static void setHomeImgUrl3(String txt) {
		HomeImgUrl3 = txt;
	}
	public static String getHomeImgUrl3() {
		return HomeImgUrl3;
	}

	public static void setHomeImgUrl4(String txt) {
		HomeImgUrl4 = txt;
	}
	public static String getHomeImgUrl4() {
		return HomeImgUrl4;
	}
	public static void setBackGroundImgURL(String txt) {
		BackGroundImgURL = txt;
	}
	public static String getBackGroundImgURL() {
		return BackGroundImgURL;
	}
	/**
	 * Paired with setBackGroundImgURL, which keeps the address while this keeps the image; nothing
	 * keeps the two in step, so setting one leaves the other unchanged.
	 */
	public static void setBackGroundDrawable(Drawable drawable) {
		backImage = drawable;
	}
	public static Drawable getBackGroundDrawable() {
		return backImage;
	}

	public static void setTwitterPostMessage(String txt) {
		TwitterPostMessage = txt;
	}
	public static String getTwitterPostMessage() {
		return TwitterPostMessage;
	}

	public static void setDealSocialMessage(String txt) {
		DealSocialMessage = txt;
	}
	public static String getDealSocialMessage() {
		return DealSocialMessage;
	}

	/**
	 * These message texts are replaced wholesale; a new value is seen by every later reader in the
	 * process.
	 */
	public static void setSaveMessage(String msg) {
		SaveMessage = msg;
	}
	public static String getSaveMessage() {
		return SaveMessage;
	}

	public static void setDeleteMessage(String msg) {
		DeleteMessage = msg;
	}
	public static String getDeleteMessage() {
		return DeleteMessage;
	}


	public static void setPaymentSuccess(String msg) {
		PaymentSuccess = msg;
	}
	public static String getPaymentSuccess() {
		return PaymentSuccess;
	}

	public static void setOrderBookingMessage(String msg) {
		OrderBookingMessage = msg;
	}
	public static String getOrderBookingMessage() {
		return OrderBookingMessage;
	}

	public static void setTableBookingMessage(String msg) {
		TableBookingMessage = msg;
	}
	public static String getTableBookingMessage() {
		return TableBookingMessage;
	}

	/**
	 * The minimum order is held as text, not a number, so comparing it with an order total needs
	 * parsing by the caller.
	 */
	public static void setMinimumOrder(String msg) {
		minimumOrder = msg;
	}
	public static String getMinimumOrder() {
		return minimumOrder;
	}
}
