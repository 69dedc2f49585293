/*
 * Shows a two-page screen of merchant vouchers. initTitle builds two fragments and two tab titles
 * as parallel lists and wraps them in TabPagerAdapter. It then links the TabLayout to the
 * ViewPager so taps and swipes stay in step. A right-hand title action opens
 * MerchanVoucherExchangeActivity, the usage-record screen. onCreate and onDestroy pair
 * AxdApplication.addActivity with removeActivity around the activity's life.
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
import com.pellevex.anjia.my.fragments.HasFailureMerchanVouchanFragment;
import com.pellevex.anjia.my.fragments.NoUsedMerchanVouchanFragment;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 商家代金券
 */
@ContentView(R.layout.activity_merchan_voucher)
public class MerchanVoucherActivity extends BaseActivity {

    @ViewInject(R.id.tl_merchan_voucher)
    private TabLayout tabLayout;
    @ViewInject(R.id.vp_merchan_voucher)
    private ViewPager viewPager;


    /**
     * Calls interceptorUserLogin with this class and the saved state, then registers with
     * AxdApplication; onDestroy removes the same instance again.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(MerchanVoucherActivity.class,savedInstanceState);
        AxdApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        setTitle("商家代金券");
        // The action's label is the usage-record text, and each click starts a new
        // MerchanVoucherExchangeActivity.
        setRightTitle("使用记录",new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MerchanVoucherActivity.this,MerchanVoucherExchangeActivity.class);
                startActivity(intent);
            }
        });

        initTitle();
    }

    private void initTitle() {
        // Index i of list_fragment is shown under list_title i. Both lists must have the same
        // length, because getCount uses the fragment list while getPageTitle indexes the title
        // list; a shorter title list throws IndexOutOfBoundsException.
        List<Fragment> list_fragment = new ArrayList<>();
        list_fragment.add(new NoUsedMerchanVouchanFragment());
        list_fragment.add(new HasFailureMerchanVouchanFragment());
        List<String> list_title = new ArrayList<>();
        list_title.add("未使用");
        list_title.add("已失效");
        // MODE_FIXED spreads the two tabs evenly across the width instead of letting them scroll.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.addTab(tabLayout.newTab().setText(list_title.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(list_title.get(1)));

        TabPagerAdapter mFragmentPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(),
                list_fragment, list_title);
        //给ViewPager设置适配器
        viewPager.setAdapter(mFragmentPagerAdapter);
        //将TabLayout和ViewPager关联起来。
        viewPager.setCurrentItem(0);
        // Runs after setAdapter so the tabs follow the adapter's pages, and their labels come from
        // getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }


    /**
     * Serves pages from the lists passed to the constructor; it keeps references to the caller's
     * lists, not copies.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> list_fragment;             //fragment列表
        private List<String> list_Title;                 //tab名的列表

        public TabPagerAdapter(FragmentManager fm, List<Fragment> list_fragment, List<String> list_Title) {
            super(fm);
            this.list_fragment = list_fragment;
            this.list_Title = list_Title;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the fragment instance built in initTitle for that position rather than
            // creating a new one.
            return list_fragment.get(position);
        }

        @Override
        public int getCount() {
            return list_fragment.size();
        }

        //ViewPager与TabLayout绑定后，这里获取到PageTitle
        @Override
        public CharSequence getPageTitle(int position) {
            return list_Title.get(position);
        }
    }
}
