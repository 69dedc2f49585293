/*
 * Shows three tabs, for comments, collected goods and collected shops, each backed by a fragment
 * inside a ViewPager. The fragments and titles sit in two parallel lists whose indexes must match,
 * and the adapter serves both by position. The activity registers itself with AxdApplication on
 * create and removes itself on destroy.
 */
package com.pellevex.anjia.axdhelp.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.axdhelp.fragment.HelpCollectMerchandiseFragment;
import com.pellevex.anjia.axdhelp.fragment.HelpCollectShopFragment;
import com.pellevex.anjia.axdhelp.fragment.HelpCommentariesFragment;
import com.pellevex.anjia.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_commentaries_collect)
public class CommentariesCollectActivity extends BaseActivity {

    @ViewInject(R.id.tb_collect)
    TabLayout tabLayout;

    @ViewInject(R.id.vp_collect)
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(CommentariesCollectActivity.class,savedInstanceState);
        AxdApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        setTitle("评论与收藏");
        initTitle();
    }

    private void initTitle() {
        List<Fragment> list_fragment = new ArrayList<>();

        list_fragment.add(new HelpCommentariesFragment());
        list_fragment.add(new HelpCollectMerchandiseFragment());
        list_fragment.add(new HelpCollectShopFragment());


        List<String> list_Title = new ArrayList<>(); //页卡标题集合
        list_Title.add("评论");
        list_Title.add("收藏的商品");
        list_Title.add("收藏的店铺");

        // Fixed mode splits the tab bar width evenly among the three tabs rather than letting them
        // scroll.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // setupWithViewPager later clears these tabs and rebuilds them from the adapter's
        // getPageTitle, so the text shown comes from list_Title through the adapter.
        tabLayout.addTab(tabLayout.newTab().setText(list_Title.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(list_Title.get(1)));
        tabLayout.addTab(tabLayout.newTab().setText(list_Title.get(2)));

        // The adapter receives the fragment instances created above and returns them by index.
        TabPagerAdapter mFragmentPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(),list_fragment,list_Title);
        viewPager.setAdapter(mFragmentPagerAdapter);

        viewPager.setCurrentItem(0);

        // setupWithViewPager must come after setAdapter so the tabs are built from the adapter's
        // count and titles.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * getCount follows the fragment list, so list_Title needs at least as many entries or
     * getPageTitle throws IndexOutOfBoundsException.
     */
    class TabPagerAdapter extends FragmentPagerAdapter
    {
        private List<Fragment> list_fragment; //fragment列表
        private List<String > list_Title; //tab名的列表
        public TabPagerAdapter(FragmentManager fm , List<Fragment> list_fragment, List<String > list_Title) {
            super(fm);
            this.list_fragment = list_fragment;
            this.list_Title = list_Title;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when the fragment manager does not already hold
            // a fragment for this position.
            return list_fragment.get(position);
        }

        @Override
        public int getCount() {
            return list_fragment.size();
        }

        //重写这个方法，将设置每个Tab的标题
        @Override
        public CharSequence getPageTitle(int position) {

            return list_Title.get(position);
        }
    }
}
