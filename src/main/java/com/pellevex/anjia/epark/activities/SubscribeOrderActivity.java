/*
 * Shows reservation orders in five tabs (all, awaiting payment, in progress, completed and
 * cancelled), each backed by its own fragment in a ViewPager. init builds the fragments and a
 * matching list of titles and hands both to TabPagerAdapter. It then links the TabLayout to the
 * pager so that swiping and tab taps stay in step.
 */
package com.pellevex.anjia.epark.activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.epark.fragments.SubAllOrderFragment;
import com.pellevex.anjia.epark.fragments.SubHasBeenCancleFragment;
import com.pellevex.anjia.epark.fragments.SubHasBeenCompleted;
import com.pellevex.anjia.epark.fragments.SubWaitForPayFragment;
import com.pellevex.anjia.epark.fragments.SubWaitingFragment;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 预约订单
 */
@ContentView(R.layout.activity_subscribeorder)
public class SubscribeOrderActivity extends BaseActivity {


    @ViewInject(R.id.subscribe_viewpager)
    ViewPager mViewPager;
    @ViewInject(R.id.tl_subscribe)
    TabLayout mTabLayout;

    private List<Fragment> list_fragment;
    private FragmentPagerAdapter mFragmentPagerAdapter;
    private List<String> list_title;

    private SubAllOrderFragment mSubAllOrderFragment;
    private SubWaitForPayFragment mSubWaitForPayFragment;
    private SubWaitingFragment mSubWaitingFragment;
    private SubHasBeenCancleFragment mSubHasBeenCancleFragment;
    private SubHasBeenCompleted mSubHasBeenCompleted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // interceptorUserLogin runs before super.onCreate, so it comes ahead of anything the base
        // onCreate does.
        interceptorUserLogin(SubscribeOrderActivity.class, savedInstanceState);
        AxdApplication.addActivity(this);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void init() {
        setTitle("预约订单");
        mSubAllOrderFragment = new SubAllOrderFragment();
        mSubWaitingFragment = new SubWaitingFragment();
        mSubWaitForPayFragment = new SubWaitForPayFragment();
        mSubHasBeenCancleFragment = new SubHasBeenCancleFragment();
        mSubHasBeenCompleted = new SubHasBeenCompleted();

        // The fragment and title lists are paired by index, so the add order here must match the
        // title order below; the fragments are added in a different order from the one they were
        // constructed in.
        list_fragment = new ArrayList<>();
        list_fragment.add(mSubAllOrderFragment);
        list_fragment.add(mSubWaitForPayFragment);
        list_fragment.add(mSubWaitingFragment);
        list_fragment.add(mSubHasBeenCompleted);
        list_fragment.add(mSubHasBeenCancleFragment);
        list_title = new ArrayList<>();
        list_title.add("全部");
        list_title.add("待支付");
        list_title.add("进行中");
        list_title.add("已完成");
        list_title.add("已取消");
        // MODE_FIXED divides the bar's width among all five tabs instead of scrolling.
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);//设置tab模式，当前为系统默认模式
        mTabLayout.addTab(mTabLayout.newTab().setText(list_title.get(0)));//添加tab选项卡
        mTabLayout.addTab(mTabLayout.newTab().setText(list_title.get(1)));
        mTabLayout.addTab(mTabLayout.newTab().setText(list_title.get(2)));
        mTabLayout.addTab(mTabLayout.newTab().setText(list_title.get(3)));
        mTabLayout.addTab(mTabLayout.newTab().setText(list_title.get(4)));

        mFragmentPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), list_fragment, list_title);
        mViewPager.setAdapter(mFragmentPagerAdapter);
        // setupWithViewPager clears the tab bar and refills it from the adapter's pages, so the
        // five tabs added above are replaced by tabs built from the adapter.
        mTabLayout.setupWithViewPager(mViewPager);
    }
}
