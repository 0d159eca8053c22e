/*
 * Online payment order with name, amount, time and fineStatus, all kept as strings, so amounts
 * need parsing before any arithmetic.
 */
package com.dortelio.mobile.cxy.bean;

public class VOlinePays {

    private String orderName;
    private String orderAmount;
    private String orderTime;
    private String fineStatus;

    public String getOrderName() {
        return orderName;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getFineStatus() {
        return fineStatus;
    }
}
