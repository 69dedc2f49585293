/*
 * Pager adapter that shows a given list of views, one per page, using each view itself as the page
 * key.
 */
package com.pellevex.anjia.carsebright.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager 适配器：每页显示一个给定的 View（图片预览）
 */
public class ImageShowAdapter extends PagerAdapter {
    private List<? extends View> views;

    public ImageShowAdapter(List<? extends View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // A view still attached to an earlier container is detached first, because addView throws
        // for a child that already has a parent.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only removes the view from the pager; it stays in the list for later reuse.
        container.removeView((View) object);
    }
}
