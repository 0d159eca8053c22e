/*
 * Holds three string fields for a payment bill. Only getPayRequest substitutes a value: it returns
 * an empty string for null.
 */
package com.dortelio.mobile.cxy.bean;

public class BillInfo {

    private String OrderNumber;

    private String POrderNumber;

    private String payRequest;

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
     * A null payRequest reads back as "", so a caller cannot tell an unset value from an empty
     * one.
     */
    public String getPayRequest() {
        return payRequest ==null?"":payRequest;
    }

    public void setPayRequest(String payRequest) {
        this.payRequest = payRequest;
    }
}
