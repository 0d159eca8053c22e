/*
 * A weather request that adds nothing of its own: the constructor hands context, handler, params
 * text, service name and message code straight to RequestThread.
 */
package com.dortelio.mobile.cxy.net;

import android.content.Context;
import android.os.Handler;

/**
 * 天气请求，与其它接口同一协议
 */
public class RequestWeatherThread extends RequestThread {

    public RequestWeatherThread(Context context, Handler handler, String params, String service, int what) {
        super(context, handler, params, service, what);
    }
}
