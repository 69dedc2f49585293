/*
 * Lists the user's wash-car coupons in two tabs, unused and expired, each backed by a fragment in
 * a ViewPager. init sets the title, wires the right-title button and builds the tabs. The
 * right-title button either closes the screen or opens the nearby business list, depending on a
 * boolean intent extra. The activity adds itself to the application's activity list on create and
 * removes itself on destroy.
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
import com.pellevex.anjia.my.fragments.HasFailureWashCardFragment;
import com.pellevex.anjia.my.fragments.NoUsedWashCardFragment;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 钱包--》洗车卡
 * 这里采用ViewPager + Fragment
 */
@ContentView(R.layout.activity_my_wash_card)
public class MyWashCardActivity extends BaseActivity {
    @ViewInject(R.id.my_wash_card_tl)
    private TabLayout tabLayout;
    @ViewInject(R.id.my_wash_card_viewpager)
    private ViewPager viewPager;
    /**
     * Set from the intent only when the right title is tapped; false when the extra is absent.
     */
    private boolean flag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AxdApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {

        // 设置标题
        setTitle("洗车券");
        // 设置右边标题点击事件
        setRightTitle("购买卡券", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = getIntent().getBooleanExtra("flag", false);
                // A caller that passed flag true gets this screen closed instead of a new business
                // list opened on top.
                if (flag) {
                    finish();
                } else {
                    Intent intent = new Intent(MyWashCardActivity.this, NearByBusinessActivity.class);
                    startActivity(intent);
                }
            }
        });
        initTitle();
    }

    /**
     * 初始化标签页
     */
    private void initTitle() {
        //添加需要加载的fragment
        List<Fragment> list_fragment = new ArrayList<>();
        // The order matters: fragment 0 pairs with title 0 and fragment 1 with title 1.
        list_fragment.add(new NoUsedWashCardFragment());
        list_fragment.add(new HasFailureWashCardFragment());
        List<String> list_title = new ArrayList<>();
        list_title.add("未使用");
        list_title.add("已失效");

        // Fixed mode spreads the two tabs across the full width.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.addTab(tabLayout.newTab().setText(list_title.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(list_title.get(1)));
        //实例化FragmentPagerAdapter
        FragmentPagerAdapter mFragmentPagerAdapter = new TabPagerAdapter(
                getSupportFragmentManager(),list_fragment,list_title);
        //Adapter绑定
        viewPager.setAdapter(mFragmentPagerAdapter);
        //ViewPager默认选择第一个
        viewPager.setCurrentItem(0);
        // setupWithViewPager rebuilds the tabs from the adapter's page titles, so the labels come
        // from getPageTitle, and tab selection and swiping stay in sync.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Fragment页面适配器
     * 管理每个页面
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        /**
         * Fragment instances are created up front and shared by position with list_Title.
         */
        private List<Fragment> list_fragment;
        private List<String> list_Title;

        public TabPagerAdapter(FragmentManager fm, List<Fragment> list_fragment,
                               List<String> list_Title) {
            super(fm);
            this.list_fragment = list_fragment;
            this.list_Title = list_Title;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt fragment. FragmentPagerAdapter asks for it only when the
            // manager holds no fragment for that position yet.
            return list_fragment.get(position);
        }
        @Override
        public int getCount() {
            // The page count follows the fragment list, so list_Title needs at least as many
            // entries or getPageTitle goes out of range.
            return list_fragment.size();
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return list_Title.get(position);
        }
    }
}
