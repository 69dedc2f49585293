/*
 * Contract for the three order steps after creation: checking that the shop can still take
 * payment, paying, and cancelling.
 */
package com.pellevex.anjia.crowdfunding.presenter;

import com.pellevex.anjia.crowdfunding.vo.CancelOrderVo;
import com.pellevex.anjia.crowdfunding.vo.PaymentOrderVo;

public interface PayShopOrderPresenter {
    //  支付之前，判断店铺是否满足付款条件
    void verifyShopStatus(PaymentOrderVo vo);
    // 支付订单
    void payShopOrder(PaymentOrderVo vo);
    //取消订单
    void cancelOrder(CancelOrderVo vo);
}
