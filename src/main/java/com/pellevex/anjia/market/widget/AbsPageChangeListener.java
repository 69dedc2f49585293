/*
 * Implements the three ViewPager page callbacks with empty bodies, so a subclass overrides only
 * the ones it needs.
 */
package com.pellevex.anjia.market.widget;

import android.support.v4.view.ViewPager;

/**
 * 空实现的翻页监听，子类只覆盖需要的方法
 */
public abstract class AbsPageChangeListener implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
