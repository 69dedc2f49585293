package com.pellevex.anjia.widget.magicindicator.abs;

/**
 * Contract for the navigator that MagicIndicator hosts. The scroll callbacks follow ViewPager's
 * page listener, and state takes the ScrollState codes.
 */
public interface IPagerNavigator {
    /**
     * 当绑定到MagicIndicator时调用
     */
    void onAttachToMagicIndicator();

    /**
     * 当从MagicIndicator解绑时调用
     */
    void onDetachFromMagicIndicator();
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
    void notifyDataSetChanged();
}
