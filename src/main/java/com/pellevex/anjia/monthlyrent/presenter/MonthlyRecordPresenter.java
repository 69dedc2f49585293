/*
 * Declares paged loading of monthly rent renewal records and a refresh that restarts from the
 * first page.
 */
package com.pellevex.anjia.monthlyrent.presenter;

public interface MonthlyRecordPresenter {
    /**
     * 获取月租续费记录
     */
    void getMonthlyRecord();

    /**
     * 获取月租续费记录，刷新
     */
    void getMonthlyRecordRefresh();
}
