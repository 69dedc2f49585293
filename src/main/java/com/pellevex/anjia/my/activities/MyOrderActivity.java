/*
 * Hosts six order-list fragments in a ViewPager under a TabLayout with six titles. init builds the
 * fragment list and title list in matching order, hands both to TabPagerAdapter and binds the tabs
 * to the pager. Screen width in pixels picks the tab mode. Below 1000 the tabs scroll and each
 * gets a single-line TextView from getTabView; otherwise the tabs are fixed.
 */
package com.pellevex.anjia.my.activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.my.fragments.MyOrderAllFragment;
import com.pellevex.anjia.my.fragments.MyOrderCancleFragment;
import com.pellevex.anjia.my.fragments.MyOrderCompleteFragment;
import com.pellevex.anjia.my.fragments.MyOrderLastFragment;
import com.pellevex.anjia.my.fragments.MyOrderPaidFragment;
import com.pellevex.anjia.my.fragments.MyOrderUnPaidFragment;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@Deprecated
@ContentView(R.layout.activity_my_order)
public class MyOrderActivity extends BaseActivity{

    @ViewInject(R.id.tl_my_order)
    private TabLayout mTabLayout;

    @ViewInject(R.id.my_order_viewpager)
    private ViewPager mViewPager;

    private TabPagerAdapter mFragmentPagerAdapter;
    private MyOrderAllFragment mMyOrderAllFragment;
    private MyOrderUnPaidFragment mMyOrderUnPaidFragment;
    private MyOrderPaidFragment mMyOrderPaidFragment;
    private MyOrderCompleteFragment mMyOrderCompleteFragment;
    private MyOrderCancleFragment mMyOrderCancleFragment;
    private MyOrderLastFragment myOrderLastFragment;

    private List<Fragment> list_fragment;    //定义要装fragment的列表
    private List<String> list_title;     //tab名的列表
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(MyOrderActivity.class,savedInstanceState);
        // Registers with AxdApplication's activity tracking; onDestroy removes it again.
        AxdApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        this.setTitle(R.string.my_order_title);
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        // This is raw pixels, not dp, so a 720 px-wide screen gets scrollable tabs and a 1080 px
        // screen gets fixed ones.
        int width = metric.widthPixels;  // 屏幕宽度（像素）

        mMyOrderAllFragment = new MyOrderAllFragment();
        mMyOrderUnPaidFragment = new MyOrderUnPaidFragment();
        mMyOrderPaidFragment = new MyOrderPaidFragment();
        mMyOrderCompleteFragment = new MyOrderCompleteFragment();
        mMyOrderCancleFragment=new MyOrderCancleFragment();
        myOrderLastFragment=new MyOrderLastFragment();


        // Insertion order fixes tab position: the adapter pairs fragment index i with title index
        // i, so both lists must stay the same length and order.
        list_fragment = new ArrayList<>();    //将要分页显示的Fragment装入列表中
        list_fragment.add(mMyOrderAllFragment);
        list_fragment.add(mMyOrderUnPaidFragment);
        list_fragment.add(mMyOrderPaidFragment);
        list_fragment.add(mMyOrderCompleteFragment);
        list_fragment.add(mMyOrderCancleFragment);
        list_fragment.add(myOrderLastFragment);
        list_title = new ArrayList<>();
        list_title.add("全部");
        list_title.add("未确认");
        list_title.add("已确认");
        list_title.add("服务中");
        list_title.add("已完成");
        list_title.add("已取消");
        if (width < 1000)
            mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        else
            mTabLayout.setTabMode(TabLayout.MODE_FIXED);

        // setupWithViewPager below rebuilds the tabs from the adapter's getPageTitle, so the
        // titles shown come from list_title through the adapter.
        mTabLayout.addTab(mTabLayout.newTab().setText(list_title.get(0)));  //添加tab选项
        mTabLayout.addTab(mTabLayout.newTab().setText(list_title.get(1)));
        mTabLayout.addTab(mTabLayout.newTab().setText(list_title.get(2)));
        mTabLayout.addTab(mTabLayout.newTab().setText(list_title.get(3)));
        mTabLayout.addTab(mTabLayout.newTab().setText(list_title.get(4)));
        mTabLayout.addTab(mTabLayout.newTab().setText(list_title.get(5)));
        mFragmentPagerAdapter = new TabPagerAdapter(this.getSupportFragmentManager(), list_fragment, list_title,this);
        mViewPager.setAdapter(mFragmentPagerAdapter);
        // The custom tab views must be set after this call, because it recreates the tabs and
        // would drop views set earlier.
        mTabLayout.setupWithViewPager(mViewPager);//将TabLayout和ViewPager关联起来。

        if (width < 1000){
            // Only on narrow screens is each tab's content replaced with a single-line TextView,
            // so titles stay on one line in scrollable mode.
            for (
                    int i = 0;
                    i < mTabLayout.getTabCount(); i++) {
                TabLayout.Tab tab = mTabLayout.getTabAt(i);//获得每一个tab
                tab.setCustomView(mFragmentPagerAdapter.getTabView(i)); //给每一个tab设置view
            }
        }
    }

    /**
     * Serves the pre-built fragments by position. getCount is the fragment list size, so the title
     * list must have at least that many entries for getPageTitle and getTabView.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> list_fragment;
        private List<String> list_Title;
        private Context context;

        public TabPagerAdapter(FragmentManager fm, List<Fragment> list_fragment, List<String> list_Title, Context context) {
            super(fm);
            this.list_fragment = list_fragment;
            this.list_Title = list_Title;
            this.context = context;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the same instance held in the list. FragmentPagerAdapter calls this only
            // when the fragment manager has no fragment yet for that position.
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

        public View getTabView(int position) {
            TextView textView = new TextView(context);
            textView.setText(list_Title.get(position));
            textView.setSingleLine(true);
            return textView;
        }
    }
}
