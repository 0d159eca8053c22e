package com.dortelio.mobile.cxy.bean;

import com.google.gson.annotations.SerializedName;

/**
 * WeChat prepay fields of an APPLYORDERSERVICE reply, under the names MyHandler.wxPay reads.
 */
public class WxResponse {

    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    @SerializedName("package")
    private String packageValue;
    private String sign;
}
