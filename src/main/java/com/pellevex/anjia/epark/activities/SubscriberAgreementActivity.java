/*
 * Shows the booking agreement for one car park in a WebView, using the parkingId extra. The page
 * loads through a CustomWebViewClient with JavaScript, wide viewport, overview mode and DOM
 * storage turned on.
 */
package com.pellevex.anjia.epark.activities;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.widget.zxing.CustomWebViewClient;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_subscriberagreement)
public class SubscriberAgreementActivity extends BaseActivity {

    @ViewInject(R.id.sub_webView)
    private WebView webView;


    private String parkingId = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(SubscriberAgreementActivity.class, savedInstanceState);
        AxdApplication.addActivity(this);
    }

    @Override
    protected void init() {
        setTitle("用户协议");
        initView();
    }

    private void initView() {
        // Without the extra, parkingId stays null, and string concatenation then puts the text
        // null into the query.
        parkingId = getIntent().getStringExtra("parkingId");
        webView.loadUrl("https://admin.parking.example/eparking/getEparkingAgreement.jhtml?parkingId=" + parkingId);
        // The client and the settings below are applied right after loadUrl starts the load.
        webView.setWebViewClient(new CustomWebViewClient());
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage serve the page's scripts. Wide viewport together with
        // overview mode scales the page to fit the screen width.
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.getSettings().setDomStorageEnabled(true);
    }
}
