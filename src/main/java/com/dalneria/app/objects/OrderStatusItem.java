/*
 * Carries one order's details as strings, with two field groups prefixed ser and status that are
 * filled and read independently; no method links them or checks one against the other. Each setter
 * stores its argument unchanged, including null, and values such as price, dates and duration stay
 * text without parsing or formatting.
 */
package com.dalneria.app.objects;

public class OrderStatusItem {
	private String serName;
	private String serOrderId;
	private String serStatus;
	private String serComments;
	private String serOrderDate;
	/**
	 * Duration is free text; no unit or range is enforced here.
	 */
	private String serDuration;
	private String serMobileNo;
	private String statusId;
	private String statusDate;
	private String statusDeliveryType;
	/**
	 * Price is text, so summing or formatting it needs parsing by the caller first.
	 */
	private String statusPrice;
	private String statusOrder;
	private String statusDeliveryTime;

	public String getSerName() {
		return serName;
	}

	public void setSerName(String name) {
		this.serName = name;
	}

	public String getSerStatus() {
		return serStatus;
	}

	public void setSerStatus(String status) {
		this.serStatus = status;
	}

	public String getSerComments() {
		return serComments;
	}

	public void setSerComments(String comments) {
		this.serComments = comments;
	}

	public String getSerOrderDate() {
		return serOrderDate;
	}

	public void setSerOrderDate(String date) {
		this.serOrderDate = date;
	}

	public String getSerDuration() {
		return serDuration;
	}

	public void setSerDuration(String duration) {
		this.serDuration = duration;
	}

	public String getSerOrderId() {
		return serOrderId;
	}

	public void setSerOrderId(String Id) {
		this.serOrderId = Id;
	}

	public String getSerMobileNo() {
		return serMobileNo;
	}

	public void setSerMobileNo(String no) {
		this.serMobileNo = no;
	}

	public String getStatusId() {
		return statusId;
	}

	public void setStatusId(String Id) {
		this.statusId = Id;
	}

	public String getStatusDate() {
		return statusDate;
	}

	public void setStatusDate(String date) {
		this.statusDate = date;
	}

	public String getStatusDeliveryType() {
		return statusDeliveryType;
	}

	public void setStatusDeliveryType(String type) {
		this.statusDeliveryType = type;
	}

	public String getStatusPrice() {
		return statusPrice;
	}

	public void setStatusPrice(String price) {
		this.statusPrice = price;
	}

	public String getStatusOrder() {
		return statusOrder;
	}

	/**
	 * Stores whatever string is passed; nothing restricts it to a fixed set of values.
	 */
	public void setStatusOrder(String checked) {
		this.statusOrder = checked;
	}

	public String getStatusDeliveryTime() {
		return statusDeliveryTime;
	}

	public void setStatusDeliveryTime(String time) {
		this.statusDeliveryTime = time;
	}
}
