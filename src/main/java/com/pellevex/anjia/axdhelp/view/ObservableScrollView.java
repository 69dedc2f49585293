/*
 * Passes every scroll change to a single ScrollViewListener and also reports whether the first
 * child's bottom is reached. Touch handling is gated on isEnabled.
 */
package com.pellevex.anjia.axdhelp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * 能通知滚动位置和是否滚到底部的 ScrollView；setEnabled(false) 时不响应滑动（加载更多期间）。
 */
public class ObservableScrollView extends ScrollView {

    public interface ScrollViewListener {
        void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);

        void onScrollToBottom(boolean isBottom);
    }

    private ScrollViewListener scrollViewListener;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
            // A ScrollView holds one child, and its measured height is the full content height.
            View child = getChildAt(0);
            if (child != null) {
                // Example: with height 800 and child height 2000, y=1200 gives 2000 >= 2000, which
                // is true, and y=1199 gives false. This is reported on every scroll change, not
                // only on reaching the bottom.
                scrollViewListener.onScrollToBottom(y + getHeight() >= child.getMeasuredHeight());
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled, this returns false without calling super, so the view neither intercepts
        // touches nor scrolls.
        return isEnabled() && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isEnabled() && super.onTouchEvent(ev);
    }
}
