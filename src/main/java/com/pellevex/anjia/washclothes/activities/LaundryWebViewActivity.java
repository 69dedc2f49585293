/*
 * Shows a web page in a ProgressWebView, with the title and URL taken from the intent extras named
 * by the two public constants. JavaScript and the app cache are enabled before loading. Every link
 * the page follows is loaded into the same view.
 */
package com.pellevex.anjia.washclothes.activities;

import android.os.Bundle;
import android.webkit.WebView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.widget.ProgressWebView;
import com.pellevex.anjia.widget.zxing.CustomWebViewClient;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_laundry_web_view)
public class LaundryWebViewActivity extends BaseActivity {

    private String titleName;
    private String url;
    /**
     * Callers must use these keys when putting the title and URL into the starting intent.
     */
    public static String EXTRA_WEBVIEW_TITLE_NAME = "title_name";
    public static String EXTRA_WEBVIEW_URL = "webview_url";

    @ViewInject(R.id.progressWebview)
    private ProgressWebView progressWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AxdApplication.addActivity(this);
        interceptorUserLogin(LaundryWebViewActivity.class, savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        titleName = getIntent().getStringExtra(EXTRA_WEBVIEW_TITLE_NAME);
        url = getIntent().getStringExtra(EXTRA_WEBVIEW_URL);
        setTitle(titleName);
        progressWebView.getSettings().setJavaScriptEnabled(true);
        progressWebView.getSettings().setAppCacheEnabled(true);
        progressWebView.setWebViewClient(new CustomWebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                progressWebView.loadUrl(url);
                return true;
            }
        });
        progressWebView.loadUrl(url);
    }
}
