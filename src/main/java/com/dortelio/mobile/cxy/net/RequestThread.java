/*
 * Runs one API call per thread. It checks connectivity, POSTs the JSON params to baseUrl plus the
 * service name with the current token in a header, and parses the reply into ResponseData. Every
 * outcome ends in one Message whose what is the request id and whose arg1 is a Content status. On
 * success arg1 is 0 and obj holds the responseData string; on failure the error text goes in the
 * bundle under "error". The handler decides which thread handles the result.
 */
package com.dortelio.mobile.cxy.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.dortelio.mobile.cxy.CXYApplication;
import com.dortelio.mobile.cxy.bean.ResponseData;
import com.dortelio.mobile.cxy.contnt.Content;
import com.dortelio.mobile.cxy.utils.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

/**
 * 接口请求：POST 参数 JSON 到 baseUrl + 接口名，把结果以 what = 请求 id 的 Message 交给 handler
 */
public class RequestThread extends Thread implements Content {
    private static final int TIMEOUT = 15000;

    private Handler handler;
    private String params;
    private String service;
    private int what;

    /**
     * context 不保存：连接状态从 CXYApplication 取，界面关闭后请求照常完成
     */
    public RequestThread(Context context, Handler handler, String params, String service, int what) {
        this.handler = handler;
        this.params = params;
        this.service = service;
        this.what = what;
    }

    @Override
    public void run() {
        // Obtained once up front, so every branch, including the early no-network return, fills
        // and sends the same message.
        Message msg = handler.obtainMessage(what);
        if (!isConnected()) {
            msg.arg1 = NO_NETWORK;
            handler.sendMessage(msg);
            return;
        }
        try {
            String body = post();
            ResponseData response = body == null ? null : new Gson().fromJson(body, ResponseData.class);
            if (response == null) {
                fail(msg, "服务器连接失败");
            } else if ("0000".equals(response.getResponseCode())) {
                String data = response.getResponseData();
                if (data == null || data.length() == 0) {
                    msg.arg1 = HTTP_REQUEST_NO_DATA;
                } else {
                    msg.arg1 = 0;
                    msg.obj = data;
                }
            } else if ("0002".equals(response.getResponseCode())) {
                // "0002" maps to LOGOUT, leaving the reaction to the handler.
                msg.arg1 = LOGOUT;
            } else {
                fail(msg, response.getResponseMsg());
            }
        } catch (SocketTimeoutException e) {
            msg.arg1 = TIME_OUT;
        } catch (ConnectException | UnknownHostException e) {
            msg.arg1 = NO_NETWORK;
        } catch (IOException | JsonParseException e) {
            Log.e("RequestThread", service + ": " + e);
            fail(msg, "服务器连接失败");
        }
        handler.sendMessage(msg);
    }

    private boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) CXYApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private void fail(Message msg, String error) {
        msg.arg1 = HTTP_REQUEST_FAILED;
        msg.getData().putString("error", error);
    }

    /**
     * 返回应答正文，HTTP 状态不是 200 时返回 null
     */
    private String post() throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(CXYApplication.baseUrl + service).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // A missing token is sent as an empty header rather than left out.
            conn.setRequestProperty("token", CXYApplication.token == null ? "" : CXYApplication.token);
            OutputStream out = conn.getOutputStream();
            out.write((params == null ? "" : params).getBytes("UTF-8"));
            out.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            FileUtils.copy(conn.getInputStream(), bytes);
            // Decoded as UTF-8, the charset declared for the request body.
            return bytes.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
