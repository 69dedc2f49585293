/*
 * Contract for fetching received laundry orders from a WashClothesOrderVo query.
 */
package com.pellevex.anjia.washclothes.presenter;

import com.pellevex.anjia.vo.WashClothesOrderVo;

public interface ReceivedOrderPresenter {

    //获取已接订单
    void getReceivedOrder(WashClothesOrderVo washClothesOrderVo);

}
