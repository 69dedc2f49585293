// Stand-in for the old WeChat Open SDK (com.tencent.mm.sdk; the served opensdk uses another package),
// a billing and sign-in service: a request to the WeChat app.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();
}
