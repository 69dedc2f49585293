/*
 * Loads Constant.WEBVIE_WURL with JavaScript enabled. When that page finishes, it loads a
 * javascript: URL that calls axdPayResult with the six payment values taken from the intent
 * extras. The activity joins the application's activity list so any close button can clear it.
 * Back navigation leaves the screen once the current URL equals payUrl.
 */
package com.pellevex.anjia.home.activities.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_webpaysuccess)
public class WebPaySuccessActivity extends BaseActivity {

    @ViewInject(R.id.webView_pay_success)
    private WebView webView_pay_success;

    @ViewInject(R.id.ll_close)
    private LinearLayout ll_close;

    private String WEBVIE_WURL;
    private String payUrl;

    String axdUserID;
    String payStatus;
    String payType;

    String orderNo;
    String payPrice;
    String paidFee;

    @Override
    protected void init() {

        WEBVIE_WURL = Constant.WEBVIE_WURL;
        // Added here in init and removed in onDestroy, so clearSpecifyActivities can finish this
        // screen.
        AxdApplication.addActivity(this);

        axdUserID = getIntent().getStringExtra("axdUserID");
        payStatus = getIntent().getStringExtra("payStatus");
        payType = getIntent().getStringExtra("payType");
        orderNo = getIntent().getStringExtra("orderNo");
        payPrice = getIntent().getStringExtra("payPrice");
        paidFee = getIntent().getStringExtra("paidFee");


        webView_pay_success.getSettings().setDefaultTextEncodingName("utf-8");
        webView_pay_success.getSettings().setJavaScriptEnabled(true);
        //第一次加载 wevie_url
        webView_pay_success.loadUrl(WEBVIE_WURL);

        // Built before the client is set, because onPageFinished compares finished URLs against
        // it. An absent extra appears as the text "null".
        payUrl = "javascript:axdPayResult('" + axdUserID + "," + payStatus + "," + payType + "," + orderNo + "," + payPrice + "," + paidFee + "')";
        webView_pay_success.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Only finishing the start URL triggers the call. The dialog is shown and
                // dismissed around the loadUrl call, not held until the script completes.
                if (url.equals(WEBVIE_WURL)) {
                    WebPaySuccessActivity.this.showProgressDialog("请稍后...");
                    webView_pay_success.loadUrl(payUrl);
                    WebPaySuccessActivity.this.dismissProgressDialog();
                }
                // A second dismiss, in case a finished URL matches the script URL.
                if (url.equals(payUrl)) {
                    WebPaySuccessActivity.this.dismissProgressDialog();
                }
                super.onPageFinished(view, url);
            }
        });

        ll_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(WebPaySuccessActivity.this, MainUI.class));
                AxdApplication.clearSpecifyActivities(new Class[]{WebPayActivity.class, WebPayConfirmActivity.class, WebPaySuccessActivity.class});
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }


    @Override
    public void onBackPressed() {
        // The screen is left when history is empty or the current URL equals payUrl; otherwise one
        // history step is taken.
        if (webView_pay_success.canGoBack()) {
            if (webView_pay_success.getUrl().equals(payUrl)) {
                super.onBackPressed();
            } else {
                webView_pay_success.goBack();
            }
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void back(View v) {
        // Same rule as onBackPressed, for the toolbar back button.
        if (webView_pay_success.canGoBack()) {
            if (webView_pay_success.getUrl().equals(payUrl)) {
                super.back(v);
            } else {
                webView_pay_success.goBack();
            }
        } else {
            super.back(v);
        }
    }

}
