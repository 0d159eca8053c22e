// Stand-in for the messenger's sign-in and pay SDK: a request the app hands to the messenger.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public abstract int getType();
}
