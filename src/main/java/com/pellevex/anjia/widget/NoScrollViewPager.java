/*
 * A ViewPager that neither claims nor handles touches, so swipes never move pages. Only code such
 * as setCurrentItem changes them.
 */
package com.pellevex.anjia.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能用手势左右滑动的 ViewPager，只随选项卡切换页面。
 */
public class NoScrollViewPager extends ViewPager {

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here also lets touches reach the page's own children.
        return false;
    }
}
