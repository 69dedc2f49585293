/*
 * Shows a resident's visitor requests in four tabs (applying, allowed, refused, blocked), each
 * backed by its own fragment. init builds the fragment list and the title list in the same order.
 * It gives the fragments to AcceptVisitPageAdapter and the titles to AcceptVisitIndicatorAdapter,
 * then binds the MagicIndicator to the pager so the two stay in step. Tab taps come back through
 * setCurrentItem, which moves the pager. When the launching intent carries access or room extras,
 * a right-hand title button forwards them to AnwserSettingActivity.
 */
package com.pellevex.anjia.entranceguard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.pellevex.anjia.AxdApplication;
import com.pellevex.anjia.R;
import com.pellevex.anjia.base.BaseActivity;
import com.pellevex.anjia.entranceguard.adapter.AcceptVisitIndicatorAdapter;
import com.pellevex.anjia.entranceguard.adapter.AcceptVisitPageAdapter;
import com.pellevex.anjia.entranceguard.fragment.AgreeFragment;
import com.pellevex.anjia.entranceguard.fragment.ApplyingFragment;
import com.pellevex.anjia.entranceguard.fragment.RefucedFragment;
import com.pellevex.anjia.entranceguard.fragment.ShieldFragment;
import com.pellevex.anjia.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_acceptvisit)
public class AcceptVisitActivity extends BaseActivity implements AcceptVisitIndicatorAdapter.OnSetViewPagerPositionListener{
    @ViewInject(R.id.magic_indicator)//标签
    private MagicIndicator magic_indicator;
    @ViewInject(R.id.view_pager)
    private NoScrollViewPager view_pager;

    /**
     * This field holds the ApplyingFragment, which is page 0 under 申请中. applyingFragment below
     * holds the AgreeFragment for page 1.
     */
    private ApplyingFragment agreeFragment;

    private AgreeFragment applyingFragment;

    private RefucedFragment refucedFragment;

    private ShieldFragment shieldFragment;

    private List<Fragment> fragmentList;

    private List<String> titles;//指示器标题

    private AcceptVisitIndicatorAdapter acceptVisitIndicatorAdapter;

    public AcceptVisitPageAdapter acceptVisitPageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)  {
        super.onCreate(savedInstanceState);
        interceptorUserLogin(AcceptVisitActivity.class,savedInstanceState);
        AxdApplication.addActivity(this);
    }

    @Override
    protected void init() {
        // The settings button appears when any one of the four extras is non-empty. The click
        // handler re-reads all four from the current intent, so an absent extra is forwarded as
        // null.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("accessUserId"))
                ||!TextUtils.isEmpty(getIntent().getStringExtra("userType"))||
                !TextUtils.isEmpty(getIntent().getStringExtra("roomBoundNumber"))
                ||!TextUtils.isEmpty(getIntent().getStringExtra("roomNumber"))){
            setRightTitle("应答设置", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AcceptVisitActivity.this,AnwserSettingActivity.class);
                    intent.putExtra("accessUserId",getIntent().getStringExtra("accessUserId"));
                    intent.putExtra("userType",getIntent().getStringExtra("userType"));
                    intent.putExtra("roomBoundNumber",getIntent().getStringExtra("roomBoundNumber"));
                    intent.putExtra("roomNumber",getIntent().getStringExtra("roomNumber"));
                    startActivity(intent);
                }
            });
        }
        setTitle("接受来访");
        fragmentList = new ArrayList<Fragment>();
        agreeFragment = new ApplyingFragment();
        applyingFragment = new AgreeFragment();
        refucedFragment = new RefucedFragment();
        shieldFragment = new ShieldFragment();
        // The order of these calls fixes page indices 0 to 3. It must match the order in
        // getTitles, because the tab at index i selects page i.
        fragmentList.add(agreeFragment);
        fragmentList.add(applyingFragment);
        fragmentList.add(refucedFragment);
        fragmentList.add(shieldFragment);
        acceptVisitPageAdapter = new AcceptVisitPageAdapter(getSupportFragmentManager(),fragmentList);
        view_pager.setAdapter(acceptVisitPageAdapter);

        getTitles();

        // 初始化MagicIndicator
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the four tabs evenly across the indicator's width instead of making
        // them scroll.
        commonNavigator.setAdjustMode(true);
        // Passing this registers the activity as the listener that receives tab taps through
        // setCurrentItem.
        acceptVisitIndicatorAdapter = new AcceptVisitIndicatorAdapter(titles,this);
        commonNavigator.setAdapter(acceptVisitIndicatorAdapter);
        magic_indicator.setNavigator(commonNavigator);
        // The binding feeds page scroll and selection events to the indicator, so swiping the
        // pager also moves the highlighted tab.
        ViewPagerHelper.bind(magic_indicator, view_pager);
    }

    private void getTitles(){
        titles = new ArrayList<String>();
        titles.add("申请中");
        titles.add("已允许");
        titles.add("已拒绝");
        titles.add("已拉黑");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AxdApplication.removeActivity(this);
    }

    @Override
    public void setCurrentItem(int position) {
        view_pager.setCurrentItem(position);
    }

}
