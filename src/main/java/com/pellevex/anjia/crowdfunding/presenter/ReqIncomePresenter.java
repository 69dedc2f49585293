package com.pellevex.anjia.crowdfunding.presenter;

/**
 * Requests income records for the view's project and query period.
 */
public interface ReqIncomePresenter {
    void reqIncome();
}
