/*
 * Declares paged exchange-record loading: the next page, a reload from page one, and the page
 * size.
 */
package com.pellevex.anjia.goldcard.presenter;

public interface ExchangeRecordPresenter {
    void getExchangeRecord();

    void getExchangeRecordRefresh();

    int getPageSize();
}
