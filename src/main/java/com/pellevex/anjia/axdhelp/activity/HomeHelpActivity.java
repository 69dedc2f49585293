/*
 * Shows help posts in tabs: an "all" tab, then one tab for each category that the presenter
 * returns. init checks the community data and asks the presenter for categories. The answer comes
 * back through searchClassifySuccess or searchClassifyFailure. On success, fragments and titles
 * are built as two parallel lists and handed to TabPagerAdapter, and the tab bar is bound to the
 * pager. The post button opens PublishHelpActivity with the latest category list, which stays
 * empty until a search succeeds.
 */
package com.pellevex.anjia.axdhelp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.Constant;
import com.pellevex.anjia.R;
import com.pellevex.anjia.axdhelp.dto.ClassifyDto;
import com.pellevex.anjia.axdhelp.fragment.HelpAllFragment;
import com.pellevex.anjia.axdhelp.fragment.HelpTaoFragment;
import com.pellevex.anjia.axdhelp.presenter.SearchClassifyPresenter;
import com.pellevex.anjia.axdhelp.presenter.SearchClassifyPresenterImpl;
import com.pellevex.anjia.axdhelp.view.SearchClassifyView;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.util.EmptyUtils;
import com.pellevex.anjia.util.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_home_help)
public class HomeHelpActivity extends BaseActivity implements SearchClassifyView {

    @ViewInject(R.id.tb_help)
    private TabLayout tabLayout;
    @ViewInject(R.id.vp_help)
    private ViewPager viewPager;
    @ViewInject(R.id.iv_posted_help)
    private ImageView iv_posted_help;
    @ViewInject(R.id.rl_information)
    private RelativeLayout rl_information;
    /**
     * Built in a field initializer with this activity as its view, so it exists before onCreate
     * and init run.
     */
    private SearchClassifyPresenter searchClassifyPresenter = new SearchClassifyPresenterImpl(this);
    private List<ClassifyDto> labelling;
    private Bundle bundle = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(HomeHelpActivity.class, savedInstanceState);
        // Registers the activity with AxdApplication; onDestroy removes it again, so the two calls
        // stay paired.
        AxdApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    protected void init() {
        setTitle("安心帮");
        // The screen needs community data from Constant.communityListBean; without it the user
        // gets a toast and the activity closes before the categories are asked for.
        if (!EmptyUtils.isNotEmpty(Constant.communityListBean)) {
            ToastUtils.showToast("未获取到小区信息，请稍后再试");
            finish();
            return;
        }
        searchClassifyPresenter.searchClassify();
        // Starts as an empty list, so a tap on the post button before the categories arrive sends
        // an empty list rather than null.
        labelling = new ArrayList<>();
        iv_posted_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeHelpActivity.this, PublishHelpActivity.class);
                // Sent as a Serializable extra under "title", so the list's runtime type must be
                // serializable for the extra to be written.
                intent.putExtra("title", (Serializable) labelling);
                startActivity(intent);
            }
        });
    }

    @Override
    public void showProgress() {
        showProgressDialog("请稍后");
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void showMsg(String msg) {

    }

    @Override
    public void searchClassifySuccess(List<ClassifyDto> list) {
        // Kept so the post button can pass the received categories on to PublishHelpActivity.
        labelling = list;
        rl_information.setVisibility(View.VISIBLE);

        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;  // 屏幕宽度（像素）
        List<Fragment> list_fragment = new ArrayList<>();//定义要装fragment的列表
        List<String> list_title = new ArrayList<>();

        HelpAllFragment helpAllFragment = new HelpAllFragment();
        list_fragment.add(helpAllFragment);
        list_title.add("全部");
        // Tab 0 is the "all" fragment, so tab i+1 belongs to list.get(i); each category fragment
        // gets its classifyId as a string argument.
        for (int i = 0; i < list.size(); i++) {
            HelpTaoFragment helpTaoFragment = new HelpTaoFragment();
            // A new Bundle for every fragment, so each fragment keeps its own classifyId.
            bundle = new Bundle();
            bundle.putString("classifyId", String.valueOf(list.get(i).getClassifyId()));
            helpTaoFragment.setArguments(bundle);
            list_fragment.add(helpTaoFragment);
            list_title.add(list.get(i).getClassifyName());
        }
        // The title count includes "all". At 1080 px with 3 categories there are 4 titles, so tabs
        // are fixed; with 4 categories there are 5 titles and they scroll. At 1200 px or wider,
        // tabs are always fixed.
        if ((width < 1200 && list_title.size() > 4)) {
           tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
           tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }
        //添加标题
        for (int i = 0; i < list_title.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(list_title.get(i)));
        }

        // The fragment and title lists are passed in the same order, so page i and title i
        // describe the same category.
        TabPagerAdapter mFragmentPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), list_fragment, list_title, this);
        viewPager.setAdapter(mFragmentPagerAdapter);
        //默认展示第一个页面
        viewPager.setCurrentItem(0);
        //将tab和viewpager绑定
        tabLayout.setupWithViewPager(viewPager);
        // Runs after setupWithViewPager because binding rebuilds the tabs from the adapter's
        // titles. Below 500 px, each tab gets a single-line TextView so its title does not wrap.
        if (width < 500) {
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                tab.setCustomView(mFragmentPagerAdapter.getTabView(i));
            }
        }
    }

    @Override
    public void searchClassifyFailure(String msg) {
        // Only a toast is shown; no tabs or pages are created in this case.
        ToastUtils.showToast(msg);
    }

    /**
     * Serves the fragment instances that were built in advance, and their titles, by position.
     * Both lists must have the same length and order.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> list_fragment;
        private List<String> list_Title;
        private Context context;


        public TabPagerAdapter(FragmentManager fm, List<Fragment> list_fragment, List<String> list_Title, Context context) {//TabPagerAdapter构造函数，方便在实例化该类的时候方便传值
            super(fm);
            this.list_fragment = list_fragment;
            this.list_Title = list_Title;
            this.context = context;
        }

        @Override//得到每个页面
        public Fragment getItem(int position) {
            return list_fragment.get(position);
        }

        @Override//页面的总个数
        public int getCount() {
            return list_fragment.size();
        }

        @Override//得到tab的title
        public CharSequence getPageTitle(int position) {
            return list_Title.get(position);
        }

        /**
         * Used only for narrow screens. It returns a plain single-line label with the same title
         * as getPageTitle.
         */
        public View getTabView(int position) {
            TextView textView = new TextView(context);
            textView.setText(list_Title.get(position));
            textView.setSingleLine(true);
            return textView;
        }
    }
}
