/*
 * Declares paged loading of the gift exchange list and a refresh that restarts it.
 */
package com.pellevex.anjia.monthlyrent.presenter;

public interface GiftConvertPresenter {
    /**
     * 获取礼品兑换列表
     */
    void getGiftConver();

    /**
     * 获取礼品兑换列表,刷新
     */
    void getGiftConverRefresh();
}
