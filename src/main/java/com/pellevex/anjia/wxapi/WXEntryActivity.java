/*
 * Page the WeChat client opens with login or share results; it passes the intent to the SDK,
 * finishes in onCreate, and finishes again when a response arrives.
 */
package com.pellevex.anjia.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pellevex.anjia.Constant;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信授权、分享的回调页面（微信客户端要求的入口），收到结果即关闭。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, Constant.WxCofig.APP_ID);
        api.handleIntent(getIntent(), this);
        // Finishes right after dispatch, whether or not handleIntent recognised the intent.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Any response, successful or not, only closes the page; its contents are not read.
        finish();
    }
}
