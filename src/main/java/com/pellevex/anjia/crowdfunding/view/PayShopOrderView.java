/*
 * Screen contract for paying or cancelling a crowdfunding order. The availability check ends in
 * onShopAvailable or shopAlreadyFull, and then payment or cancel reports its own success.
 */
package com.pellevex.anjia.crowdfunding.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.crowdfunding.dto.CancelShopOrderDto;
import com.pellevex.anjia.crowdfunding.dto.PayShopOrderDto;

/**
 * 支付众筹订单的界面：可以支付、店铺已满、支付成功、取消成功
 */
public interface PayShopOrderView extends BaseView {
    /**
     * Signals that payment may proceed. PartnerPayActivity sends the payment from here.
     */
    void onShopAvailable();

    void shopAlreadyFull();

    /**
     * Gets the paid order's details, not the whole reply object.
     */
    void onPayShopOrderSuccess(PayShopOrderDto.ExtrDatas ext);

    void onCancelSuccess(CancelShopOrderDto.ExtrDatas ext);
}
