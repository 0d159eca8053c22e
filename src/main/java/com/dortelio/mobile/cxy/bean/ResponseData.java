/*
 * Envelope of an API reply: RequestThread parses each reply body into it with Gson, checks
 * responseCode, then passes on responseData or uses responseMsg as the error text.
 */
package com.dortelio.mobile.cxy.bean;

public class ResponseData {

    private String responseCode;
    private String responseMsg;
    private String responseData;

    public String getResponseCode() {
        return responseCode;
    }

    public String getResponseMsg() {
        return responseMsg;
    }

    public String getResponseData() {
        return responseData;
    }
}
