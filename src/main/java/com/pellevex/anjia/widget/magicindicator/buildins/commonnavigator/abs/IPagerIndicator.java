package com.pellevex.anjia.widget.magicindicator.buildins.commonnavigator.abs;

import com.pellevex.anjia.widget.magicindicator.model.PositionData;

import java.util.List;

/**
 * Gets the same page callbacks as the navigator, plus each title's position data through
 * onPositionDataProvide.
 */
public interface IPagerIndicator {
    /**
     * 导航器滚动时回调
     *
     * @param position             当前页面索引
     * @param positionOffset       页面偏移百分比
     * @param positionOffsetPixels 页面偏移具体位置
     */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    /**
     * 页面切换时回调
     *
     * @param position 当前选中页面索引
     */
    void onPageSelected(int position);

    /***
     * 导航器状态改变时回调
     *
     * @param state 状态码
     */
    void onPageScrollStateChanged(int state);

    /**
     * 提供各标题位置数据时调用
     * @param mPositionDataList 标题位置数据
     */
    void onPositionDataProvide(List<PositionData> mPositionDataList);
}
