/*
 * Combines four independent field groups in one class: a generic group (id, photo, title,
 * description, points), a service group, a what's-new group and a review group. A caller fills
 * only the group it uses, and the fields of the other groups stay null. Accessors store and return
 * values unchanged, the only side effect being a log call in setwhatsnewTitle.
 */
package com.dalneria.app.objects;

import android.util.Log;

/**
 * The Class RowItem.
 */
public class RowItem {
	private String Id;
	private String PhotoURL;
	private String Title;
	private String Description;
	/**
	 * Points are text, so any arithmetic needs parsing first.
	 */
	private String TotalPoint;

	private String serviceId;
	private String serviceTitle;

	private String whatsnewId;
	private String whatsnewTitle;
	private String whatsnewImage;

	private String reviewId;
	private String userName;
	private String review;
	private String Date;

	public String getWhatsNewId() {
		return whatsnewId;
	}

	public void setWhatsNewId(String Id) {
		this.whatsnewId = Id;
	}

	/**
	 * The what's-new title and image accessors use a lower-case w, unlike getWhatsNewId, so
	 * callers must match that exact spelling.
	 */
	public String getwhatsnewTitle() {
		return whatsnewTitle;
	}

	public void setwhatsnewTitle(String Title) {
		// Logs the incoming title under the tag Set Title before storing it, so each call writes
		// one info line to the system log.
		Log.i("Set Title", Title);
		this.whatsnewTitle = Title;
	}

	public String getwhatsnewImage() {
		return whatsnewImage;
	}

	public void setwhatsnewImage(String image) {
		this.whatsnewImage = image;
	}

	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String Id) {
		this.serviceId = Id;
	}

	public String getServiceTitle() {
		return serviceTitle;
	}

	public void setServiceTitle(String title) {
		this.serviceTitle = title;
	}

	public String getId() {
		return Id;
	}

	public void setId(String Id) {
		this.Id = Id;
	}

	public String getPhotoURL() {
		return PhotoURL;
	}

	public void setPhotoURL(String URL) {
		this.PhotoURL = URL;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String Title) {
		this.Title = Title;
	}

	public String getTotalPoint() {
		return TotalPoint;
	}

	public void setTotalPoint(String point) {
		this.TotalPoint = point;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String Description) {
		this.Description = Description;
	}

	public String getReviewId() {
		return reviewId;
	}

	public void setReviewId(String id) {
		this.reviewId = id;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String name) {
		this.userName = name;
	}

	public String getReview() {
		return review;
	}

	public void setReview(String review) {
		this.review = review;
	}

	public String getDate() {
		return Date;
	}

	public void setDate(String date) {
		this.Date = date;
	}
}
