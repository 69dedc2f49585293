/*
 * Car insurance order list actions: reload from the first page, or load the next page.
 */
package com.pellevex.anjia.home.presenter.insurance;

/**
 * 描述：车保订单列表
 */

public interface CarInsuranceOrderPresenter {
    void refreshOrderInfos();
    void addOrderInfos();
}
