/*
 * Handler that turns request results into toasts or stored error text, and that can start a WeChat
 * payment from a server reply. handleMessage switches first on msg.what, the request code, and for
 * codes without their own case it then switches on msg.arg1, the result status. wxPay reads the
 * nested WxResponse object, copies its fields into a PayReq and sends it through
 * CXYApplication.api.
 */
package com.dortelio.mobile.cxy.handler;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.dortelio.mobile.cxy.CXYApplication;
import com.dortelio.mobile.cxy.contnt.Content;

import org.json.JSONException;
import org.json.JSONObject;

public class MyHandler extends Handler implements Content {
    protected JSONObject json;
    /**
     * Static and shared: each wxPay call with a non-empty WxResponse replaces it.
     */
    public static PayReq req;

    /**
     * The "WxResponse" value must itself be JSON object text. An empty object sends nothing. A
     * missing key or bad JSON throws, is logged and sends nothing, but req may already hold a new,
     * partly filled PayReq.
     */
    protected void wxPay(String response) {
        try {
            JSONObject reply = new JSONObject(response);
            JSONObject wxResponse = new JSONObject(reply.get("WxResponse").toString());
            if (wxResponse.length() > 0) {
                IWXAPI api = CXYApplication.api;
                req = new PayReq();
                req.appId = wxResponse.getString("appid");
                req.partnerId = wxResponse.getString("partnerid");
                req.prepayId = wxResponse.getString("prepayid");
                req.nonceStr = wxResponse.getString("noncestr");
                req.timeStamp = wxResponse.getString("timestamp");
                req.packageValue = wxResponse.getString("package");
                req.sign = wxResponse.getString("sign");
                api.sendReq(req);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("error", e.toString());
        }

    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // For INT_CAR_INFO and INT_GET_JSZWF the error text is only stored, never shown.
            case INT_CAR_INFO:
                if (HTTP_REQUEST_FAILED == msg.arg1) {
                    CXYApplication.carError = msg.getData().getString("error");
                }
                break;
            case INT_GET_JSZWF:
                if (HTTP_REQUEST_FAILED == msg.arg1) {
                    CXYApplication.jszError = msg.getData().getString("error");
                }
                break;
            // These four codes are consumed silently, with no toast and nothing stored.
            case INT_GET_JSZXX:
            case INT_GET_HSJ_INFO:
            case INT_USERMODIFYPWDSERVICE:
            case INT_ADVERTISINGUPDATESERVICE:
                break;
            default:
                // For all other codes, arg1 picks the toast text. An arg1 of 0 returns without a
                // toast, and LOGOUT also logs the user out.
                String text = "";
                // An arg1 that matches none of these cases leaves text as "", and a toast with no
                // text is still shown.
                switch (msg.arg1) {
                    case TIME_OUT:
                        text = "服务器连接超时";
                        break;
                    case NO_NETWORK:
                        text = "请检查网络是否连接";
                        break;
                    case HTTP_REQUEST_FAILED:
                        // The message text comes from the "error" string in the message's data
                        // bundle.
                        text = msg.getData().getString("error");
                        break;
                    case HTTP_REQUEST_NO_DATA:
                        text = "暂无数据";
                        break;
                    case LOGOUT:
                        text = "登录失效，请重新登录";
                        CXYApplication.getInstance().exitLogin();
                        break;
                    case 0:
                        return;
                }
                // Uses the application object as the context, so the toast does not depend on any
                // particular activity.
                Toast toast = Toast.makeText(CXYApplication.getInstance(), text, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                break;
        }
    }
}
