/*
 * Contract for a paged order list: refresh from the first page, or load the next.
 */
package com.pellevex.anjia.washclothes.presenter;

public interface WashClothesOrderPresenter {
    //刷新
    void refreshOrderInfos();

    //加载
    void addOrderInfos();
}
