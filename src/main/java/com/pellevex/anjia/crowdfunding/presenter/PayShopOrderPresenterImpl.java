/*
 * Runs shop check, payment and cancellation requests through one shop order model and turns each
 * reply into a view call. The presenter implements all three listener interfaces itself. Every
 * request shows the same progress indicator, and every callback hides it first. The calls are
 * independent of each other; this class does not make payShopOrder wait for verifyShopStatus.
 */
package com.pellevex.anjia.crowdfunding.presenter;

import com.pellevex.anjia.crowdfunding.dto.CancelShopOrderDto;
import com.pellevex.anjia.crowdfunding.dto.PayShopOrderDto;
import com.pellevex.anjia.crowdfunding.model.OpenShopPayOrderModel;
import com.pellevex.anjia.crowdfunding.model.OpenShopPayOrderModelImpl;
import com.pellevex.anjia.crowdfunding.view.PayShopOrderView;
import com.pellevex.anjia.crowdfunding.vo.CancelOrderVo;
import com.pellevex.anjia.crowdfunding.vo.PaymentOrderVo;

public class PayShopOrderPresenterImpl implements PayShopOrderPresenter ,OpenShopPayOrderModelImpl.OnVerifyShopStatusListener
,OpenShopPayOrderModelImpl.OnPayShopOrderListener,OpenShopPayOrderModelImpl.OnCancelOrderListener{
    private PayShopOrderView view;
    private OpenShopPayOrderModel model;
    public PayShopOrderPresenterImpl(PayShopOrderView view){
        this.view = view;
        model = new OpenShopPayOrderModelImpl();
    }
    @Override
    public void verifyShopStatus(PaymentOrderVo vo) {
        view.showProgress();
        model.verifyShopOrderStatus(vo,this);
    }

    @Override
    public void payShopOrder(PaymentOrderVo vo) {
        view.showProgress();
        model.payShopOrder(vo,this);
    }

    @Override
    public void cancelOrder(CancelOrderVo vo) {
        view.showProgress();
        model.cancelShopOrder(vo,this);
    }

    @Override
    public void onShopAvailable() {
        view.hideProgress();
        view.onShopAvailable();
    }

    @Override
    public void onPayShopOrderSuccess(PayShopOrderDto.ExtrDatas ext) {
        view.hideProgress();
        view.onPayShopOrderSuccess(ext);
    }

    @Override
    public void onCancelSuccess(CancelShopOrderDto.ExtrDatas ext) {
        view.hideProgress();
        view.onCancelSuccess(ext);
    }

    /**
     * Being a single method, this handles every listener that declares this signature, so failures
     * from any of the three requests are shown the same way.
     */
    @Override
    public void showError(String msg) {
        view.hideProgress();
        view.showMsg(msg);
    }

    /**
     * A full shop ends the request with a dedicated view call instead of a text message.
     */
    @Override
    public void onShopAlreadyFull() {
        view.hideProgress();
        view.shopAlreadyFull();
    }
}
