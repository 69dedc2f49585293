/*
 * Shows the visual entrance guard's accepted-visit screen as two swipe pages, one fragment for
 * allowed visits and one for refused visits, with a tab indicator above them. init builds the
 * fragment list, the pager adapter and the title list in matching order, then links indicator and
 * pager both ways: ViewPagerHelper.bind makes the indicator follow page changes, and the indicator
 * adapter calls setCurrentItem back on this activity when a tab is pressed. The activity registers
 * itself with AxdApplication on create and removes itself on destroy.
 */
package com.pellevex.anjia.entranceguard.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.entranceguard.adapter.AcceptVisitIndicatorAdapter;
import com.pellevex.anjia.entranceguard.adapter.AcceptVisitPageAdapter;
import com.pellevex.anjia.entranceguard.fragment.VisualAgreeFragment;
import com.pellevex.anjia.entranceguard.fragment.VisualRefucedFragment;
import com.pellevex.anjia.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 功能描述：可视门禁接受来访页面
 */
@ContentView(R.layout.activity_acceptvisit_visual)
public class VisualizationAcceptVisitActivity extends BaseActivity implements AcceptVisitIndicatorAdapter.OnSetViewPagerPositionListener {

    private List<Fragment> fragmentList;
    private List<String> titles;
    private VisualAgreeFragment greeFragment;
    private VisualRefucedFragment refucedFragment;

    public AcceptVisitPageAdapter acceptVisitPageAdapter;
    private AcceptVisitIndicatorAdapter acceptVisitIndicatorAdapter;

    @ViewInject(R.id.view_pager)
    private NoScrollViewPager view_pager;
    @ViewInject(R.id.magic_indicator)
    private MagicIndicator magic_indicator;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeActivity in onDestroy so the application's activity registry drops
        // this screen once it is destroyed.
        AxdApplication.addActivity(this);
    }

    @Override
    protected void init() {
        setTitle("接受来访");
        fragmentList=new ArrayList<>();
        greeFragment=new VisualAgreeFragment();
        refucedFragment=new VisualRefucedFragment();
        // Insertion order sets the page index: 0 is the allowed page and 1 the refused page, and
        // getTitles adds its titles in the same order.
        fragmentList.add(greeFragment);
        fragmentList.add(refucedFragment);
        acceptVisitPageAdapter=new AcceptVisitPageAdapter(getSupportFragmentManager(),fragmentList);
        view_pager.setAdapter(acceptVisitPageAdapter);

        //添加下面的指示器
        getTitles();

        // titles must already be filled by getTitles, because the indicator adapter built below
        // reads that list.
        CommonNavigator commonNavigator = new CommonNavigator(this);

        // Adjust mode spreads the two tabs evenly across the indicator's width instead of letting
        // it scroll.
        commonNavigator.setAdjustMode(true); //自适应

        // Passing this activity as the listener lets a tab press reach setCurrentItem and switch
        // the pager.
        acceptVisitIndicatorAdapter = new AcceptVisitIndicatorAdapter(titles, this);
        //给指示器设置适配器
        commonNavigator.setAdapter(acceptVisitIndicatorAdapter);
        magic_indicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magic_indicator, view_pager);
    }

    private void getTitles() {
        titles=new ArrayList<>();
        titles.add("已允许");
        titles.add("已拒绝");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    /**
     * 更改viewpager的位置和状态
     * @param position
     */
    @Override
    public void setCurrentItem(int position) {
        // The index matches fragmentList, so 0 shows the allowed page and 1 the refused page.
        view_pager.setCurrentItem(position);
    }
}
