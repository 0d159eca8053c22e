/*
 * Receives WeChat's callback intent, and CXYApplication.api.handleIntent passes it to onReq or
 * onResp. A successful sign-in sends its code to the access-token service. When a reply comes, the
 * handler stores it as the global WeiXinLoginResponse and opens RegisterActivity in WeChat mode.
 * Every other path, including errors, cancellations, incoming requests and empty replies, just
 * closes this screen.
 */
package com.dortelio.mobile.cxy.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.google.gson.Gson;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.dortelio.mobile.cxy.CXYApplication;
import com.dortelio.mobile.cxy.bean.WeiXinLoginResponse;
import com.dortelio.mobile.cxy.contnt.Content;
import com.dortelio.mobile.cxy.handler.MyHandler;
import com.dortelio.mobile.cxy.net.RequestThread;
import com.dortelio.mobile.cxy.view.RegisterActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信登录回调：用微信给的 code 换取 accessToken，再去校验手机号
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler, Content {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CXYApplication.api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests coming from WeChat are not handled; the screen closes at once.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only an authorization reply with ERR_OK goes on; a cancelled or denied sign-in carries
        // another errCode.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            Map<String, String> params = new HashMap<>();
            params.put("code", ((SendAuth.Resp) resp).code);
            // The screen stays open while the request runs so the handler can start the next
            // screen from it.
            new RequestThread(this, handler, new Gson().toJson(params), GETWXACCESSTOKENSERVICE, INT_GETWXACCESSTOKENSERVICE).start();
        } else {
            finish();
        }
    }

    MyHandler handler = new MyHandler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == INT_GETWXACCESSTOKENSERVICE && msg.obj != null) {
                CXYApplication.weiXinLoginResponse = new Gson().fromJson(msg.obj.toString(), WeiXinLoginResponse.class);
                Intent intent = new Intent(WXEntryActivity.this, RegisterActivity.class);
                intent.putExtra(REGIESTER_TYPE, REGIESTER_TYPE_WX);
                startActivity(intent);
            }
            // finish runs for every message, after any startActivity.
            finish();
        }
    };
}
