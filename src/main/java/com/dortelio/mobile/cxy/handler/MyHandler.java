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
    public static PayReq req;

    /**
     * The "WxResponse" value is turned to text and parsed again, so it may arrive as a nested
     * object or as a JSON string. An empty object sends nothing. A missing key throws before
     * sendReq, so no half-filled request goes out. req keeps the last request built.
     */
    protected void wxPay(String respones) {
        try {
            JSONObject ret = new JSONObject(respones);
            JSONObject res = new JSONObject(ret.get("WxResponse").toString());
            if (res.length() > 0) {
                IWXAPI api = CXYApplication.api;
                req = new PayReq();
                req.appId = res.getString("appid");
                req.partnerId = res.getString("partnerid");
                req.prepayId = res.getString("prepayid");
                req.nonceStr = res.getString("noncestr");
                req.timeStamp = res.getString("timestamp");
                req.packageValue = res.getString("package");
                req.sign = res.getString("sign");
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
            // For 1103 and 1108 the error text is only stored, never shown.
            case 1103:
                if (100001 == msg.arg1) {
                    CXYApplication.carError = msg.getData().getString("error");
                }
                break;
            case 1108:
                if (100001 == msg.arg1) {
                    CXYApplication.jszError = msg.getData().getString("error");
                }
                break;
            // These codes show no toast at all.
            case 1105:
            case 1202:
            case 1308:
            case 1010:
                break;
            default:
                // For all other codes, arg1 picks the toast text. An arg1 of 0 returns without a
                // toast, and 100003 also logs the user out.
                String msgs = "";
                switch (msg.arg1) {
                    case 99999:
                        msgs = "服务器连接超时";
                        break;
                    case 100000:
                        msgs = "请检查网络是否连接";
                        break;
                    case 100001:
                        msgs = msg.getData().getString("error");
                        break;
                    case 100002:
                        msgs = "暂无数据";
                        break;
                    case 100003:
                        msgs = "登录失效，请重新登录";
                        CXYApplication.getInstance().exitLogin();
                        break;
                    case 0:
                        return;
                }
                Toast toast = Toast.makeText(CXYApplication.getInstance(), msgs, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                break;
        }
    }
}
