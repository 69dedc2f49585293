package com.pellevex.anjia.widget.magicindicator.buildins.commonnavigator.abs;

/**
 * Callbacks for one title. enterPercent and leavePercent give how far the transition has gone, and
 * leftToRight gives its direction.
 */
public interface IPagerTitleView {
    /**
     *导航器标题进入时被回调
     * @param index 当前页面索引
     * @param totalCount    页面总数量
     * @param enterPercent  导航器标题进入的百分比
     * @param leftToRight   是否从左到右
     */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
    /**
     * 导航器标题离开时被回调
     * @param index 当前页面索引
     * @param totalCount    页面总数量
     * @param leavePercent    导航器标题离开的百分比
     * @param leftToRight   是否从左到右
     */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /**
     * 导航器标题被选中时回调
     * @param index 当前页面索引
     * @param totalCount    页面总数量
     */
    void onSelected(int index, int totalCount);

    /**
     * 导航器标题被取消选中时被调用
     * @param index 当前页面索引
     * @param totalCount    页面总数量
     */
    void onDeselected(int index, int totalCount);
}
