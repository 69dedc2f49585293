/*
 * Shows the refuel service explanation page in a ProgressWebView and links it to native actions.
 * init enables JavaScript and exposes JavaScriptinterface as "javaScriptInterface", so the page
 * can open the registration screen or the agreement page. It also hands http and https downloads
 * to an external viewer and sends "tel:" links through a CALL_PHONE permission request with code
 * 1003. The link is kept in phoneUrl. onRequestPermissionsResult forwards the result to
 * MPermissions, which reaches requestSdcardSuccess or requestSdcardFailed, and the former opens
 * the dialer with the stored link.
 */
package com.pellevex.anjia.refuel.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.widget.ProgressWebView;
import com.pellevex.anjia.widget.WebviewActivity;
import com.pellevex.anjia.widget.zxing.CustomWebViewClient;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 加加油说明
 */
@ContentView(R.layout.activity_refuel_explain)
public class RefuelExplainActivity extends BaseActivity{

    @ViewInject(R.id.progress_webview)
    private ProgressWebView progressWebView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AxdApplication.addActivity(this);
        interceptorUserLogin(RefuelExplainActivity.class,savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }
    /**
     * xUtils binds this handler to title_enter clicks. It opens WebviewActivity titled "服务协议" on
     * the agreement page under Constant.Gateway.FirlUrl.
     */
    @Event({R.id.title_enter})
    private void onEvent(final View view){
        switch (view.getId()){
            case R.id.title_enter:
                Intent intent = new Intent(RefuelExplainActivity.this, WebviewActivity.class);
                intent.putExtra("title_name", "服务协议");
                intent.putExtra(WebviewActivity.EXTRA_WEBVIEW_URL, Constant.Gateway.FirlUrl + "/arf.uploads/h5/jiajiayou/xieyi/demo03.html");
                startActivity(intent);
                break;
        }
    }
    /**
     * This field holds the last "tel:" URL caught by shouldOverrideUrlLoading.
     * requestSdcardSuccess reads it after the permission callback, so it is assigned before the
     * request is made.
     */
    private String phoneUrl;
    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void init() {
        progressWebView.getSettings().setJavaScriptEnabled(true);
        progressWebView.getSettings().setAppCacheEnabled(true);
        // Methods marked @JavascriptInterface on this object become callable from page scripts as
        // javaScriptInterface.methodName().
        progressWebView.addJavascriptInterface(new JavaScriptinterface(), "javaScriptInterface");
        // 下载监听器
        progressWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                // Only http and https download links are passed on, as an ACTION_VIEW intent for
                // another app to handle. A null url or any other scheme is ignored.
                if(url!=null && (url.startsWith("http://") || url.startsWith("https://"))){
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            }
        });
        progressWebView.setWebViewClient(new CustomWebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A link such as "tel:123" is stored and triggers the permission request, while
                // any other URL is loaded in this same view. Returning true in both branches stops
                // the WebView's default handling of the link.
                if(url.startsWith("tel:")){//特殊处理拨打电话链接
                    phoneUrl = url;
                    if(phoneUrl != null) {
                        MPermissions.requestPermissions(RefuelExplainActivity.this, 1003, Manifest.permission.CALL_PHONE);
                    }
                }else{
                    progressWebView.loadUrl(url);
                }
                return true;
            }
        });
        progressWebView.loadUrl( Constant.Gateway.FirlUrl + "/arf.uploads/h5/jiajiayou/agreement.html");
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarding the result lets MPermissions dispatch it through
        // RefuelExplainActivity$$PermissionProxy to the methods annotated for code 1003.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    @PermissionGrant(1003)
    public void requestSdcardSuccess() {
        // The DIAL action opens the dialer prefilled with phoneUrl's number instead of placing the
        // call directly.
        Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse(phoneUrl));
        startActivity(phoneIntent);
    }

    @PermissionDenied(1003)
    public void requestSdcardFailed() {
        // The dialer is not opened when the permission is denied. The user only sees this toast.
        showToast("未获取到拨打电话权限");
    }

    /**
     * Page scripts call these methods on a WebView background thread, not the UI thread.
     */
    public class JavaScriptinterface {
        @JavascriptInterface
        public void jiajiayouAgreed(){//同意加加油服务协议
            // This opens OnlineRegisterActivity and finishes this page, so pressing back after
            // agreeing does not return here.
            Intent intent = new Intent(RefuelExplainActivity.this, OnlineRegisterActivity.class);
            startActivity(intent);
            finish();
        }
        @JavascriptInterface
        public void gotoAgree(){//去加加油服务协议
            // This opens the same agreement page as the title_enter click, but is triggered from
            // inside the web page.
            Intent intent = new Intent(RefuelExplainActivity.this, WebviewActivity.class);
            intent.putExtra("title_name", "服务协议");
            intent.putExtra(WebviewActivity.EXTRA_WEBVIEW_URL, Constant.Gateway.FirlUrl + "/arf.uploads/h5/jiajiayou/xieyi/demo03.html");
            startActivity(intent);
        }
    }
}
