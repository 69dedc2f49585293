/*
 * Contract for a presenter that loads current bills and pages through bill history.
 */
package com.pellevex.anjia.community.presenter;

public interface GetMyBillPresenter {

    void getMyBill();

    void getMyBillHistory();

    void getMyBillHistoryRefresh();
}
