/*
 * Activity whose layout holds a single WebView. init does nothing, so no page is loaded and url is
 * never set here. The layout is set both by @ContentView and again in onCreate.
 */
package com.pellevex.anjia.my.activities;

import android.os.Bundle;
import android.webkit.WebView;

import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_show_html_context)
public class Activity_showHtmlContext extends BaseActivity {

    /**
     * Public string keys named for web or local content, an extra and a title, exposed as
     * constants of this activity.
     */
    public static final String WEB_ADDED="webAdded";
    public static final String LOCAL_ADDED="localAdded";
    public static final String EXTRA="extra";
    public static final String WEB_TITLE="webTitle";
    @ViewInject(R.id.webView)
    WebView webView;
    String url;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_html_context);

    }

    @Override
    protected void init() {
    }

}
