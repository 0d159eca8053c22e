/*
 * Pairs a MobilePayResponse with an EtcBussinessData, both set once through the constructor and
 * stored as given.
 */
package com.dortelio.mobile.cxy.bean;

public class ZeroOrder {
	private MobilePayResponse mobilePayResponse;
	private EtcBussinessData mobilePayRequest;
	public ZeroOrder(MobilePayResponse mobilePayResponse, EtcBussinessData mobilePayRequest) {
		super();
		this.mobilePayResponse = mobilePayResponse;
		this.mobilePayRequest = mobilePayRequest;
	}
	
}
