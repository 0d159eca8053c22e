/*
 * Success flag plus a message, both read-only through getters.
 */
package com.dortelio.mobile.cxy.bean;

public class CheckStudyReduceInfo {

    private boolean success;
    private String msg;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
