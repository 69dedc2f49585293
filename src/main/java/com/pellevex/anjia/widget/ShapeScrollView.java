/*
 * Forwards every scroll change to one optional listener after ScrollView has handled it. It passes
 * itself along with the new and old offsets, so one listener can serve several views.
 */
package com.pellevex.anjia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 把滚动位置报告给 ScrollViewListener 的 ScrollView（标题栏随滚动变色）。
 */
public class ShapeScrollView extends ScrollView {
    private ScrollViewListener scrollViewListener;

    public ShapeScrollView(Context context) {
        super(context);
    }

    public ShapeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShapeScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        // With no listener set, scrolling works as in a plain ScrollView.
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }

    public interface ScrollViewListener {
        /**
         * x and y are the new scroll offsets in pixels, and oldx and oldy are the previous ones.
         */
        void onScrollChanged(ShapeScrollView scrollView, int x, int y, int oldx, int oldy);
    }
}
