/*
 * A frame layout with a built-in centred spinner that can be shown over the content or hidden. The
 * content itself stays visible either way.
 */
package com.pellevex.anjia.market.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * 在内容之上显示/隐藏一个居中的加载圈
 */
public class ProgressLayout extends FrameLayout {

    private ProgressBar progressBar;

    public ProgressLayout(Context context) {
        this(context, null);
    }

    public ProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The spinner is added in the constructor, so children inflated from layout XML come after
        // it and would draw above it.
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(GONE);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void showProgress() {
        // Moving the spinner to the end of the child list makes it draw over that content.
        progressBar.bringToFront();
        progressBar.setVisibility(VISIBLE);
    }

    public void showContent() {
        progressBar.setVisibility(GONE);
    }

    public boolean isProgress() {
        return progressBar.getVisibility() == VISIBLE;
    }
}
