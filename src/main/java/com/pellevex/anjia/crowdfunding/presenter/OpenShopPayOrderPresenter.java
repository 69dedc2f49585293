package com.pellevex.anjia.crowdfunding.presenter;

import com.pellevex.anjia.crowdfunding.vo.OpenShopInformationVo;

/**
 * Creates the payment order for opening a shop.
 */
public interface OpenShopPayOrderPresenter {
    //创建店铺订单
    void createOpenShopPayOrder(OpenShopInformationVo vo);
}
