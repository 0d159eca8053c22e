/*
 * Wraps one JFBussinessData, together with six top-level string fields, into an order. Every value
 * is set through one constructor and can be changed through setters. Unlike EtcBussinessData, it
 * presets no codes, so each value comes from the caller. This amount is separate from the Amount
 * inside bussinessData, and nothing keeps the two equal.
 */
package com.dortelio.mobile.cxy.bean;

public class JFOrder {

	private String transCode;
	private String payType ;
	private String amount;
	private String BussinessName;
	private String PaymentMsgType;
	private String PaymentMsgTypeNo;
	private JFBussinessData bussinessData;
	
	/**
	 * Stores the bussinessData reference, not a copy. Later setter calls on that object show up
	 * through getBussinessData, and null is accepted.
	 */
	public JFOrder(String transCode, String payType, String amount, String bussinessName, String paymentMsgType,
			String paymentMsgTypeNo, JFBussinessData bussinessData) {
		// The explicit super() adds nothing beyond Object's implicit constructor call.
		super();
		this.transCode = transCode;
		this.payType = payType;
		this.amount = amount;
		BussinessName = bussinessName;
		PaymentMsgType = paymentMsgType;
		PaymentMsgTypeNo = paymentMsgTypeNo;
		this.bussinessData = bussinessData;
	}
	public String getTransCode() {
		return transCode;
	}
	public void setTransCode(String transCode) {
		this.transCode = transCode;
	}
	public String getPayType() {
		return payType;
	}
	public void setPayType(String payType) {
		this.payType = payType;
	}
	public String getAmount() {
		return amount;
	}
	/**
	 * Updating this amount does not touch bussinessData's Amount, so a caller changing one must
	 * change both.
	 */
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getBussinessName() {
		return BussinessName;
	}
	public void setBussinessName(String bussinessName) {
		BussinessName = bussinessName;
	}
	public String getPaymentMsgType() {
		return PaymentMsgType;
	}
	public void setPaymentMsgType(String paymentMsgType) {
		PaymentMsgType = paymentMsgType;
	}
	public String getPaymentMsgTypeNo() {
		return PaymentMsgTypeNo;
	}
	public void setPaymentMsgTypeNo(String paymentMsgTypeNo) {
		PaymentMsgTypeNo = paymentMsgTypeNo;
	}
	public JFBussinessData getBussinessData() {
		return bussinessData;
	}
	public void setBussinessData(JFBussinessData bussinessData) {
		this.bussinessData = bussinessData;
	}
	
}
