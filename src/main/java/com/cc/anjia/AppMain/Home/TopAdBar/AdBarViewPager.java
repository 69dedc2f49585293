/*
 * A ViewPager subclass that adds no behaviour and only passes the XML-inflation constructor
 * through to ViewPager.
 */
package com.cc.anjia.AppMain.Home.TopAdBar;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 广告视图容器
 */
public class AdBarViewPager extends ViewPager {

    public AdBarViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
