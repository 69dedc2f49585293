/*
 * Shows gift coupons in two fixed tabs, each a fragment paged by a ViewPager, with a right-hand
 * title action that opens GiftCashingRecordActivity. On creation it runs the login check and
 * registers with AxdApplication, then undoes the registration in onDestroy. init sets the titles
 * and wires the action, then builds the pages through initTitle and the inner TabPagerAdapter.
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
import com.pellevex.anjia.my.fragments.HasFailureGiftCouponFragment;
import com.pellevex.anjia.my.fragments.NoUsedGiftCouponFragment;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_my_wash_card)
public class GiftCouponActivity extends BaseActivity {
    @ViewInject(R.id.my_wash_card_tl)
    private TabLayout tabLayout;
    @ViewInject(R.id.my_wash_card_viewpager)
    private ViewPager viewPager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(GiftCouponActivity.class,savedInstanceState);
        AxdApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        setTitle("礼品券");
        // Each tap starts a new GiftCashingRecordActivity on top of this one, and this activity
        // stays underneath in the back stack.
        setRightTitle("兑换记录", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GiftCouponActivity.this,GiftCashingRecordActivity.class);
                startActivity(intent);
            }

        });
        initTitle();
    }

    /**
     * Index 0 pairs NoUsedGiftCouponFragment with the first title and index 1 pairs
     * HasFailureGiftCouponFragment with the second, so both lists must keep the same length and
     * order.
     */
    private void initTitle() {
        List<Fragment> list_fragment = new ArrayList<>();
        list_fragment.add(new NoUsedGiftCouponFragment());
        list_fragment.add(new HasFailureGiftCouponFragment());

        List<String> list_title = new ArrayList<>();
        list_title.add("未使用");
        list_title.add("已失效");

        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.addTab(tabLayout.newTab().setText(list_title.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(list_title.get(1)));

        TabPagerAdapter mFragmentPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), list_fragment, list_title);
        viewPager.setAdapter(mFragmentPagerAdapter);
        //第一次默认进入第一页面
        viewPager.setCurrentItem(0);
        // Called after setAdapter so the tabs are rebuilt from getPageTitle and follow the pager;
        // this replaces the two tabs added above.
        tabLayout.setupWithViewPager(viewPager);
    }
    /**
     * getCount follows the fragment list and getPageTitle reads the title at the same position, so
     * a shorter title list would throw IndexOutOfBoundsException.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> list_fragment;
        private List<String> list_Title;
        public TabPagerAdapter(FragmentManager fm, List<Fragment> list_fragment, List<String> list_Title) {
            super(fm);
            this.list_fragment = list_fragment;
            this.list_Title = list_Title;
        }
        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter asks for a position only when that fragment is not yet
            // attached, so each list instance is handed over on first display and then kept by the
            // FragmentManager.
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
