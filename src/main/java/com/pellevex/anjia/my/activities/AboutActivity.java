/*
 * Shows an HTML article passed in the "content" extra inside a WebView, titled 关于. The activity is
 * added to AxdApplication on create and removed on destroy.
 */
package com.pellevex.anjia.my.activities;

import android.os.Bundle;
import android.webkit.WebView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.util.StringUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 显示一篇文章（用户协议、帮助说明）：extra "content" 是文章的 HTML。
 */
@ContentView(R.layout.activity_about)
public class AboutActivity extends BaseActivity {

    @ViewInject(R.id.wv_about_content)
    private WebView wvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeActivity in onDestroy.
        AxdApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        setTitle("关于");
        String content = getIntent().getStringExtra("content");
        // A null base URL gives relative links in the HTML no base to resolve against. When
        // StringUtils.hasLength rejects the extra, placeholder text is loaded instead.
        wvContent.loadDataWithBaseURL(null, StringUtils.hasLength(content) ? content : "暂无内容", "text/html", "utf-8", null);
    }
}
