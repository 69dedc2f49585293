/*
 * Pages are backed by two parallel lists, with fragment i shown under title i.
 */
package com.pellevex.anjia.epark.activities;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 预约订单的分页：每页一个 Fragment，标题显示在 TabLayout 上
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> list_fragment;
    private List<String> list_Title;

    public TabPagerAdapter(FragmentManager fm, List<Fragment> list_fragment, List<String> list_Title) {
        super(fm);
        this.list_fragment = list_fragment;
        this.list_Title = list_Title;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the stored fragment itself, so each page uses the instance held in the list.
        return list_fragment.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes from the fragment list only. The title list must be at least as
        // long, or getPageTitle throws.
        return list_fragment.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return list_Title.get(position);
    }
}
