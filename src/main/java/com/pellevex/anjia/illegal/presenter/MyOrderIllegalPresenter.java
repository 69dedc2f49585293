/*
 * Declares loading, refreshing and paging the user's list of violation orders.
 */
package com.pellevex.anjia.illegal.presenter;

public interface MyOrderIllegalPresenter {

    void getMyOrderIllegal();

    void getMyOrderIllegalRefresh();

    void refreshOrderInfos();

    void addOrderInfos();
}
