/*
 * Screen contract for the unpaid-order check on entering a project. It receives the unpaid order,
 * a no-order signal, or a request to close.
 */
package com.pellevex.anjia.crowdfunding.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.crowdfunding.dto.ReqUnpaidOpenShopOrderDto;

/**
 * 进入众筹项目时检查有无未支付的订单
 */
public interface ShopKeeperView extends BaseView {
    void unpaidOrderExist(ReqUnpaidOpenShopOrderDto.ExtrDatas ext);

    void noUnpaidOrder();

    /**
     * Called by ShopKeeperPresenterImpl after a failed check, once the message is shown.
     */
    void activityFinish();
}
