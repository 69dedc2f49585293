/*
 * Declares one presenter call that cancels the order in a WashClothesOrderVo.
 */
package com.pellevex.anjia.washclothes.presenter;

import com.pellevex.anjia.vo.WashClothesOrderVo;

/**
 * 取消干洗订单
 */

public interface CancelWashClothesOrderPresenter {
    void cancelWashClothesOrder(WashClothesOrderVo vo);
}
