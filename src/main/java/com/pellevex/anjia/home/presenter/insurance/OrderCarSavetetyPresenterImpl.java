/*
 * Runs one order operation for a view, with the presenter itself acting as the model's result
 * listener. operatorOrder shows progress and builds a VO from the view's order number and version.
 * The model then calls back operatorOrderSuccess or operatorOrderFailuer, each hiding progress,
 * showing a message and notifying the view.
 */
package com.pellevex.anjia.home.presenter.insurance;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.home.model.insurance.OrderCarSavetetyModel;
import com.pellevex.anjia.home.model.insurance.OrderCarSavetetyModelImpl;
import com.pellevex.anjia.home.view.OrderCarSavetetyView;
import com.pellevex.anjia.vo.OrderCarSavetetyVo;

public class OrderCarSavetetyPresenterImpl implements OrderCarSavetetyPresenter , OrderCarSavetetyModel.OnoperatorOrderListener{
    private OrderCarSavetetyView carSavetetyView;
    private OrderCarSavetetyModel orderCarSavetetyModel;
    /**
     * Replaced on every operatorOrder call; it holds the most recent request.
     */
    protected OrderCarSavetetyVo vo;

    @Override
    public void operatorOrder() {
        carSavetetyView.showProgress();
        vo = new OrderCarSavetetyVo();
        vo.setOrderNo(carSavetetyView.getOrderNo());
        vo.setVersion(carSavetetyView.getVersion());
        orderCarSavetetyModel.operatorOrder(vo,this);
    }

    public OrderCarSavetetyPresenterImpl(BaseView carSavetetyView) {
        // The view must actually be an OrderCarSavetetyView; any other BaseView fails this cast
        // with ClassCastException.
        this.carSavetetyView = (OrderCarSavetetyView) carSavetetyView;
        this.orderCarSavetetyModel = new OrderCarSavetetyModelImpl();
    }

    @Override
    public void operatorOrderSuccess(BaseDto baseDto) {
        carSavetetyView.hideProgress();
        // The message shown comes from the server DTO, not fixed text.
        carSavetetyView.showMsg(baseDto.getMsg());
        carSavetetyView.operatorOrderSuccess(baseDto);

    }

    @Override
    public void operatorOrderFailuer(String msg) {
        carSavetetyView.hideProgress();
        carSavetetyView.showMsg(msg);
        carSavetetyView.operatorOrderFailuer(msg);
    }
}
