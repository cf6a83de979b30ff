/*
 * Holds one voucher's id, detail text and redeemed flag as strings.
 */
package com.dalneria.app.objects;

public class VoucherItem {
	private String voucherId;
	private String voucherDetail;
	private String isRedeem;

	public String getVoucherId() {
		return voucherId;
	}

	public void setVoucherId(String Id) {
		this.voucherId = Id;
	}

	public String getVoucherDetail() {
		return voucherDetail;
	}

	public void setVoucherDetail(String txt) {
		this.voucherDetail = txt;
	}

	/**
	 * The redeemed flag is a string, not a boolean, so callers compare its text.
	 */
	public String getIsRedeem() {
		return isRedeem;
	}

	public void setIsRedeem(String istrue) {
		this.isRedeem = istrue;
	}
}
