package com.pellevex.anjia.crowdfunding.model;

import com.pellevex.anjia.crowdfunding.vo.CancelOrderVo;
import com.pellevex.anjia.crowdfunding.vo.CrowdfundingInfoVo;
import com.pellevex.anjia.crowdfunding.vo.OpenShopInformationVo;
import com.pellevex.anjia.crowdfunding.vo.PaymentOrderVo;

/**
 * 支付购买开店资格的订单Model层
 */
public interface OpenShopPayOrderModel {

    /**
     * 创建开店支付订单
     * @param openShopInformationVo
     * @param listener
     */
    void createShopPayOrder(OpenShopInformationVo openShopInformationVo,OpenShopPayOrderModelImpl.OnOpenShopPayOrderListener listener);

    /**
     * 请求未支付订单
     */
    void reqUnpaidOrder(CrowdfundingInfoVo crowdfundingInfoVo,OpenShopPayOrderModelImpl.OnReqUnpaidShopOrderListener listener);

    /**
     * 支付订单
     * @param paymentOrderVo
     * @param listener
     */
    void payShopOrder(PaymentOrderVo paymentOrderVo,OpenShopPayOrderModelImpl.OnPayShopOrderListener listener);

    /**
     * 结帐前验证开店状态
     * @param paymentOrderVo
     */
    void verifyShopOrderStatus(PaymentOrderVo paymentOrderVo,OpenShopPayOrderModelImpl.OnVerifyShopStatusListener listener);

    /**
     * 取消未付款订单
     * @param cancelOrderVo
     */
    void cancelShopOrder(CancelOrderVo cancelOrderVo,OpenShopPayOrderModelImpl.OnCancelOrderListener listener);
}
