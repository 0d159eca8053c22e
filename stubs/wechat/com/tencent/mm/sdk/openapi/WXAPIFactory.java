// Stand-in for the messenger's sign-in and pay SDK: its factory, and a plain stand-in of the
// messenger app. A sign-in request is answered at once with a fresh code, handed to
// <app package>.wxapi.WXEntryActivity; a payment request pays nothing and gets no answer (unpaid).
package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.util.UUID;

public final class WXAPIFactory {
    /** The messenger account signing in; the part of every code before ":". Tests may change it. */
    public static String account = "wx_demo_user";
    /** The last request sent, payments included. */
    public static BaseReq lastReq;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new Api(context.getApplicationContext());
    }

    private static final class Api implements IWXAPI {
        private static final String TYPE = "wx_type", ERR = "wx_errCode", CODE = "wx_code", STATE = "wx_state";
        private final Context context;

        Api(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            lastReq = req;
            if (!(req instanceof SendAuth.Req)) {
                return true;
            }
            String pkg = context.getPackageName();
            Intent intent = new Intent().setClassName(pkg, pkg + ".wxapi.WXEntryActivity")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra(TYPE, req.getType())
                    .putExtra(ERR, SendAuth.Resp.ErrCode.ERR_OK)
                    .putExtra(CODE, account + ":" + UUID.randomUUID().toString().replace("-", ""))
                    .putExtra(STATE, ((SendAuth.Req) req).state);
            try {
                context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || intent.getIntExtra(TYPE, 0) != ConstantsAPI.COMMAND_SENDAUTH) {
                return false;
            }
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = intent.getIntExtra(ERR, 0);
            resp.code = intent.getStringExtra(CODE);
            resp.state = intent.getStringExtra(STATE);
            handler.onResp(resp);
            return true;
        }
    }
}
