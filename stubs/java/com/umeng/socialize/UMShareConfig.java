// Stand-in for the Umeng share and sign-in SDK (com.umeng.socialize), a sign-in service that can't be had:
// its settings.
package com.umeng.socialize;

public class UMShareConfig {
    boolean needAuthOnGetUserInfo;

    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        needAuthOnGetUserInfo = need;
        return this;
    }
}
