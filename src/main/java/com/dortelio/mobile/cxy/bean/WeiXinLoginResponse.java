/*
 * Access token and channel from a WeChat login; CXYApplication keeps the latest one.
 */
package com.dortelio.mobile.cxy.bean;

public class WeiXinLoginResponse {

    private String accessToken;
    private String channel;

    public String getAccessToken() {
        return accessToken;
    }

    public String getChannel() {
        return channel;
    }
}
