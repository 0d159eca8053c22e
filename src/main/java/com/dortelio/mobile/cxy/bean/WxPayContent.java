/*
 * Groups an order number, a prepay id and a nested WxResponse for one payment as plain fields;
 * setters store references as given, and nothing is checked or derived.
 */
package com.dortelio.mobile.cxy.bean;

public class WxPayContent {
	private String Ordernumber;
	private String Prepayid;
	private WxResponse WxResponse;

	public String getOrdernumber() {
		return Ordernumber;
	}

	public void setOrdernumber(String ordernumber) {
		Ordernumber = ordernumber;
	}

	public String getPrepayid() {
		return Prepayid;
	}

	public void setPrepayid(String prepayid) {
		Prepayid = prepayid;
	}

	public WxResponse getWxResponse() {
		return WxResponse;
	}

	public void setWxResponse(WxResponse wxResponse) {
		WxResponse = wxResponse;
	}
}
