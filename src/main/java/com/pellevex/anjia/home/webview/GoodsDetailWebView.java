/*
 * Shows the page named in the "url" intent extra in a WebView with JavaScript and DOM storage
 * enabled. A value that looks like a bare path is turned into an absolute address on a fixed host
 * before it is loaded.
 */
package com.pellevex.anjia.home.webview;

import android.os.Build;
import android.webkit.WebView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.widget.zxing.CustomWebViewClient;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.webview_goodsdetail)
public class GoodsDetailWebView extends BaseActivity {

    @ViewInject(R.id.wv_goods_detail)
    private WebView wv_goods_detail;
    private String url;

    @Override
    protected void init() {
        url = getIntent().getStringExtra("url");
        wv_goods_detail.getSettings().setJavaScriptEnabled(true);
        wv_goods_detail.getSettings().setDomStorageEnabled(true);
        // setWebContentsDebuggingEnabled first exists on API 19, so this guard keeps older devices
        // from calling it.
        if (Build.VERSION.SDK_INT >= 19) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        wv_goods_detail.setWebViewClient(new CustomWebViewClient());
        // The scheme markers are matched anywhere in the string, not only at its start. A url with
        // none of the four markers is treated as a path and prefixed: for example, "/goods/1"
        // becomes the host followed by "/goods/1". Both branches then load the result.
        if (!(url.contains("http://")) && !(url.contains("ftp://")) && !(url.contains("https://")) && !(url.contains("ftps://"))) {
            url = "https://admin.example" + url;
            wv_goods_detail.loadUrl(url);
        } else {
            wv_goods_detail.loadUrl(url);
        }
    }
}
