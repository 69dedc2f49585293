/*
 * Pager adapter that serves fragments from a fixed list by position.
 */
package com.pellevex.anjia.carsebright.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager 的 Fragment 适配器：按列表顺序显示给定的 Fragment
 */
public class FragmentsAdapter extends FragmentPagerAdapter {
    private List<? extends Fragment> fragments;

    public FragmentsAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the caller's instance; FragmentPagerAdapter asks for it only when no fragment
        // exists yet for that position.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return fragments == null ? 0 : fragments.size();
    }
}
