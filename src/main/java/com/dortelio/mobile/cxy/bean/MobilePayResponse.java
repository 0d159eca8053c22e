/*
 * Carries the same three string fields as BillInfo but is filled through a constructor. Here
 * getPayRequest returns null unchanged rather than "".
 */
package com.dortelio.mobile.cxy.bean;

public class MobilePayResponse {
    /**
     * 交易流水号
     */
    private String OrderNumber;
    private String POrderNumber;
    /**
     * 银联移动支付订单对象json串
     */
    private String payRequest;

    /**
     * Stores all three values as given, with no null checks, so any of them can read back as null.
     */
    public MobilePayResponse(String orderNumber, String POrderNumber, String payRequest) {
        OrderNumber = orderNumber;
        this.POrderNumber = POrderNumber;
        this.payRequest = payRequest;
    }

    public String getOrderNumber() {
        return OrderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        OrderNumber = orderNumber;
    }

    public String getPOrderNumber() {
        return POrderNumber;
    }

    public void setPOrderNumber(String POrderNumber) {
        this.POrderNumber = POrderNumber;
    }

    /**
     * Unlike BillInfo.getPayRequest, a null is passed through, so callers must check for it before
     * parsing.
     */
    public String getPayRequest() {
        return payRequest;
    }

    public void setPayRequest(String payRequest) {
        this.payRequest = payRequest;
    }
}
