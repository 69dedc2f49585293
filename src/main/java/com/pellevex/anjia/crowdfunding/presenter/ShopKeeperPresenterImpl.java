/*
 * Checks for an unpaid order and reports the result to a ShopKeeperView, with a progress dialog
 * around the request. The model answers through one of three callbacks. Every callback hides the
 * progress before telling the view the outcome.
 */
package com.pellevex.anjia.crowdfunding.presenter;

import com.pellevex.anjia.crowdfunding.dto.ReqUnpaidOpenShopOrderDto;
import com.pellevex.anjia.crowdfunding.model.OpenShopPayOrderModel;
import com.pellevex.anjia.crowdfunding.model.OpenShopPayOrderModelImpl;
import com.pellevex.anjia.crowdfunding.view.ShopKeeperView;
import com.pellevex.anjia.crowdfunding.vo.CrowdfundingInfoVo;

/**
 * 有未支付的订单时交给界面处理；查询失败时提示并关闭界面
 */
public class ShopKeeperPresenterImpl implements ShopKeeperPresenter, OpenShopPayOrderModelImpl.OnReqUnpaidShopOrderListener {
    private ShopKeeperView view;
    private OpenShopPayOrderModel model;

    /**
     * The model is created here rather than passed in, so each presenter uses its own
     * OpenShopPayOrderModelImpl.
     */
    public ShopKeeperPresenterImpl(ShopKeeperView view) {
        this.view = view;
        model = new OpenShopPayOrderModelImpl();
    }

    @Override
    public void reqUnpaidOrder(CrowdfundingInfoVo vo) {
        // Shown before the request, and each of the three model callbacks below is what hides it.
        view.showProgress();
        model.reqUnpaidOrder(vo, this);
    }

    /**
     * A failed query shows the message and then closes the screen, so the user cannot go on
     * without knowing the order state.
     */
    @Override
    public void showError(String msg) {
        view.hideProgress();
        view.showMsg(msg);
        view.activityFinish();
    }

    /**
     * Kept apart from showError: having no unpaid order is a normal outcome and the screen stays
     * open.
     */
    @Override
    public void onNoUnpaidOrder() {
        view.hideProgress();
        view.noUnpaidOrder();
    }

    @Override
    public void onReqUnpaidOrderSuccess(ReqUnpaidOpenShopOrderDto.ExtrDatas extrDatas) {
        view.hideProgress();
        view.unpaidOrderExist(extrDatas);
    }
}
