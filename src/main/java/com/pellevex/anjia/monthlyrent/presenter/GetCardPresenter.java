/*
 * Declares the action that loads the available parking space types.
 */
package com.pellevex.anjia.monthlyrent.presenter;

public interface GetCardPresenter {
    /**
     * 获取车位种类
     */
    void getCards();
}
