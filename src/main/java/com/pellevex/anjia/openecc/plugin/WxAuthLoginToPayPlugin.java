/*
 * Sends a WeChat authorization-login request and reports the result through an optional listener.
 * The constructor creates the WeChat API handle and registers the app id. start() checks that the
 * WeChat client is installed, then builds a SendAuth request and sends it, calling exactly one
 * listener method at each exit. Set the listener before start(), because start() reads it only
 * then. The setter returns this, so the two calls can be chained.
 */
package com.pellevex.anjia.openecc.plugin;

import android.app.Activity;

import com.pellevex.anjia.Constant;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信授权登录+支付插件
 * @use 采用链式编程
 */
public class WxAuthLoginToPayPlugin {
    IWXAPI api;
    OnWxOpenStateListener mOnTuneUpStateListener;

    public WxAuthLoginToPayPlugin(Activity context) {
        api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp(Constant.WxCofig.APP_ID);
    }

    public void start() {
        //1.判断是否安装了微信客户端
        if(!api.isWXAppInstalled()){
            if(mOnTuneUpStateListener != null){
                mOnTuneUpStateListener.onNotInsTallWeiXinApp();
            }
            return;
        }

        //2.发送授权登录请求
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "AEF";
        //判断有没有发送成功
        boolean isSendSuccess = false;
        // Attempts run back-to-back with no pause between them. The first sendReq that returns
        // true ends the loop and marks success; if none does, the fail callback follows.
        for(int i = 0;i<1000;i++){
            //最多尝试1000次
            if(api.sendReq(req)){
                isSendSuccess = true;
                break;
            }
        }
        if(!isSendSuccess){
            if(mOnTuneUpStateListener != null){
                mOnTuneUpStateListener.onWxOpenFail();
            }
            return;
        }
        if(mOnTuneUpStateListener != null){
            mOnTuneUpStateListener.onWxOpenSuccess();
        }
    }

    public interface OnWxOpenStateListener{
        void onWxOpenSuccess();
        void onWxOpenFail();
        void onNotInsTallWeiXinApp();
    }

    public WxAuthLoginToPayPlugin setOnTuneUpStateListener(OnWxOpenStateListener onTuneUpStateListener) {
        mOnTuneUpStateListener = onTuneUpStateListener;return this;
    }
}
