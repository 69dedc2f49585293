/*
 * Supplies MagicIndicator's CommonNavigator with one clickable title per string and a curved
 * indicator underneath. The navigator asks getCount for the number of tabs, then builds each tab
 * with getTitleView and the indicator with getIndicator. A tap on a tab reports the tab's index to
 * the listener, and the listener is expected to move the pager to that page.
 */
package com.pellevex.anjia.entranceguard.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.BezierPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import java.util.List;

/**
 * 接受来访分页上方的标题指示器：点标题时通知界面切换到对应分页。
 */
public class AcceptVisitIndicatorAdapter extends CommonNavigatorAdapter {
    private List<String> titles;
    private OnSetViewPagerPositionListener listener;

    public AcceptVisitIndicatorAdapter(List<String> titles, OnSetViewPagerPositionListener listener) {
        this.titles = titles;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null titles list gives 0 tabs, so getTitleView is never asked for an index when the
        // list is missing.
        return titles == null ? 0 : titles.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        SimplePagerTitleView titleView = new SimplePagerTitleView(context);
        // The index runs from 0 to getCount() - 1. For three titles, indexes 0, 1 and 2 each show
        // their matching string.
        titleView.setText(titles.get(index));
        titleView.setTextSize(15);
        titleView.setNormalColor(Color.parseColor("#666666"));
        titleView.setSelectedColor(Color.parseColor("#F97952"));
        // The final index is captured in the click listener. Tapping the second of three tabs
        // therefore calls setCurrentItem(1).
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.setCurrentItem(index);
                }
            }
        });
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        BezierPagerIndicator indicator = new BezierPagerIndicator(context);
        // This uses the same color string as the selected title color, so the indicator matches
        // the highlighted tab.
        indicator.setColors(Color.parseColor("#F97952"));
        return indicator;
    }

    /**
     * Implemented by the screen that owns the pager. It receives the tapped tab's zero-based
     * index.
     */
    public interface OnSetViewPagerPositionListener {
        void setCurrentItem(int position);
    }
}
