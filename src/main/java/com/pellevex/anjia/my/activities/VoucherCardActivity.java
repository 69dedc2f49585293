/*
 * Shows car-wash vouchers in two tabs, unused and expired, each backed by its own fragment in a
 * ViewPager. init sets the title, adds a right-side action that opens the nearby-business screen
 * to buy vouchers, and builds the tabs. The fragment list and the title list are passed to one
 * adapter in the same order, so index 0 is unused and index 1 is expired.
 */
package com.pellevex.anjia.my.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.carsebright.activitise.NearByBusinessActivity;
import com.pellevex.anjia.my.fragments.ExpiredFragment;
import com.pellevex.anjia.my.fragments.NotUsedFragment;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 功能：代金卡
 */
@ContentView(R.layout.activity_voucher_card)
public class VoucherCardActivity extends BaseActivity {
    @ViewInject(R.id.tl_my_voucher)
    private TabLayout mTabLayout;
    @ViewInject(R.id.my_voucher_viewpager)
    private ViewPager mViewPager;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AxdApplication.addActivity(this);
        interceptorUserLogin(VoucherCardActivity.class,savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        setTitle("洗车代金劵");
        setRightTitle("购买卡券", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(VoucherCardActivity.this, NearByBusinessActivity.class));
            }
        });
        initTitle();
    }

    /**
     * 初始化顶部Tab
     */
    private void initTitle() {
        List<Fragment> list_fragment = new ArrayList<>();
        list_fragment.add(new NotUsedFragment());//未使用
        list_fragment.add(new ExpiredFragment());//已失效
        //标签
        List<String> list_title = new ArrayList<>();
        list_title.add("未使用");
        list_title.add("已失效");
        //设置Tab为固定模式
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        // setupWithViewPager later removes these tabs and rebuilds them from the adapter's page
        // titles, so the adapter's title list decides what is shown.
        mTabLayout.addTab(mTabLayout.newTab().setText(list_title.get(0)));
        mTabLayout.addTab(mTabLayout.newTab().setText(list_title.get(1)));

        // FragmentPagerAdapter keeps its pages in the support fragment manager and asks getItem
        // only for positions not yet added there.
        TabPagerAdapter mFragmentPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), list_fragment, list_title);
        //给ViewPager设置适配器
        mViewPager.setAdapter(mFragmentPagerAdapter);
        //将tabLayout与ViewPager连起来
        mViewPager.setCurrentItem(0);
        // This must come after setAdapter, because the tabs are built from the adapter's count and
        // getPageTitle.
        mTabLayout.setupWithViewPager(mViewPager);

    }

    /**
     * Tab适配器
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        /**
         * getCount uses this list's size, so the title list needs at least as many entries or
         * getPageTitle goes out of range.
         */
        private List<Fragment> list_fragment;//fragment列表
        private List<String> list_Title;//tab名的列表

        public TabPagerAdapter(FragmentManager fm, List<Fragment> list_fragment, List<String> list_Title) {
            super(fm);
            this.list_fragment = list_fragment;
            this.list_Title = list_Title;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instances created in initTitle: position 0 is NotUsedFragment and
            // position 1 is ExpiredFragment.
            return list_fragment.get(position);
        }

        @Override
        public int getCount() {
            return list_fragment.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return list_Title.get(position);
        }
    }

}
