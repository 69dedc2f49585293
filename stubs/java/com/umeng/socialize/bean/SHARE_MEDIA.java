// Stand-in for the Umeng share and sign-in SDK (com.umeng.socialize), a sign-in service that can't be had:
// the platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, WEIXIN, WEIXIN_CIRCLE, SINA
}
