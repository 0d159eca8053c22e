// Stand-in for the messenger's sign-in and pay SDK: the reply the messenger hands back to the app.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public interface ErrCode {
        int ERR_OK = 0;
    }

    public int errCode;

    public abstract int getType();
}
