/*
 * Decides, link by link, whether the WebView loads the URL itself or an external app handles it.
 */
package com.pellevex.anjia.widget.zxing;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页在本 WebView 内打开；tel:、支付等其他协议交给系统对应的应用。
 */
public class CustomWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http:") || url.startsWith("https:") || url.startsWith("file:")) {
            view.loadUrl(url);
            // Returning true stops the WebView from loading the URL on its own, since it was
            // loaded explicitly above.
            return true;
        }
        try {
            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // 没有能打开该协议的应用
        }
        // Also true when no app took the link, so the page stays where it is.
        return true;
    }
}
