/*
 * Declares paged loading of gold card transfers: the next page, or a reload from page one.
 */
package com.pellevex.anjia.goldcard.presenter;

public interface GetGoldCardTransfersPresenter {

    void getGoldCardTransfers();

    void getGoldCardTransfersRefresh();
}
