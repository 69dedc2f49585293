package com.pellevex.anjia.epark.presenter;

/**
 * Order-list actions. The implementation holds the page counter: refresh resets it and add
 * advances it.
 */
public interface MyOrderPresenter {

    /**
     * 获取列表
     */
    void getMyOrderList(Integer statues);

    /**
     * 下拉刷新列表
     *
     * @param statues
     */
    void refreshOrderList(Integer statues);

    /**
     * 上方刷新列表
     *
     * @param statues
     */
    void refreshOrderInfos(Integer statues);

    /**
     * 上拉加载更多
     *
     * @param statues
     */
    void addOrderInfos(Integer statues);

    /**
     * 预约取消功能
     */
    void cancelOrder(String id);

}
