/*
 * Loads an Article's content url in a progress WebView and uses the article title as the screen
 * title. When the article has a redirect href, it shows a button that opens
 * AssuredShoppingActivity with that href. All setup runs inside one try block in init. Any
 * exception, such as a missing "data" extra giving a null article, is printed, and the remaining
 * setup steps are skipped.
 */
package com.pellevex.anjia.home.webview;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.home.activities.shopping.AssuredShoppingActivity;
import com.pellevex.anjia.home.dto.Article;
import com.pellevex.anjia.widget.ProgressWebView;
import com.pellevex.anjia.widget.zxing.CustomWebViewClient;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.webview_goods)
public class GoodsWebView extends BaseActivity {

    @ViewInject(R.id.wv_goods)
    private ProgressWebView wv_goods;
    @ViewInject(R.id.btn_ok)
    private Button btn_ok;


    private String url;
    /**
     * Kept as a field so that the button listener can still read the redirect href and text after
     * init returns.
     */
    Article data;

    @Override
    protected void init() {
        try {
            data = (Article) getIntent().getSerializableExtra("data");
            url = data.getContentUrl();
            wv_goods.getSettings().setJavaScriptEnabled(true);
            wv_goods.getSettings().setDomStorageEnabled(true);

            // On Lollipop and later, compatibility mode lets an https page load some http
            // resources that the default setting would block.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                wv_goods.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }

            // The API 19 guard is needed because WebView debugging cannot be enabled on earlier
            // versions.
            if (Build.VERSION.SDK_INT >= 19) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
            wv_goods.setWebViewClient(new CustomWebViewClient());
            setTitle(data.getTitle());
            // 如果没有确定是http请求，则表示为相对地址
            if (!(url.contains("http://")) && !(url.contains("ftp://")) && !(url.contains("https://")) && !(url.contains("ftps://"))) {
                url = "https://admin.example" + url;

            }
            // Both absolute urls and prefixed relative ones are loaded through this single call.
            wv_goods.loadUrl(url);

            // The button is shown only for a non-empty href; otherwise it is hidden with GONE, so
            // it takes up no layout space.
            if (!TextUtils.isEmpty(data.getRedirectBtnHref())) {
                btn_ok.setVisibility(View.VISIBLE);
                btn_ok.setText(data.getRedirectBtnText());
                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(GoodsWebView.this, AssuredShoppingActivity.class);
                        i.putExtra("url", data.getRedirectBtnHref());
                        i.putExtra("showWhichTab", 2);
                        // With NEW_TASK, CLEAR_TOP brings an existing AssuredShoppingActivity
                        // forward and finishes the activities above it, instead of stacking a
                        // second copy.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);

                    }
                });
            } else {
                btn_ok.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
