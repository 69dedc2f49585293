/*
 * Copies fourteen order fields from the view into a PaidRefuelOrderVo and hands it to the model,
 * with this presenter registered as the model's listener. A success passes the order number and
 * business phone on to the view, and a failure passes the result code and message. Progress is
 * shown before the request and hidden in each callback. The values are forwarded as the view
 * returns them, with no check made here.
 */
package com.pellevex.anjia.refuel.presenter;

import com.pellevex.anjia.refuel.contract.PaidRefuelOrderContract;
import com.pellevex.anjia.refuel.model.PaidRefielOrderModel;
import com.pellevex.anjia.refuel.vo.PaidRefuelOrderVo;

public class PaidRefielOrderPresenter implements PaidRefuelOrderContract.Presenter,PaidRefielOrderModel.PaidRefuelOrderListener{
    private PaidRefuelOrderContract.View mView;
    private PaidRefuelOrderContract.Model model;
    public PaidRefielOrderPresenter(PaidRefuelOrderContract.View mView){
        this.mView = mView;
        model = new PaidRefielOrderModel();
    }

    @Override
    public void PaidRefuelOrder() {
        mView.showProgress();
        PaidRefuelOrderVo paidRefuelOrderVo = new PaidRefuelOrderVo();
        paidRefuelOrderVo.setBusinessNum(mView.getBusinessNum());
        paidRefuelOrderVo.setDiscountsAmount(mView.getDiscountsAmount());
        paidRefuelOrderVo.setGasNum(mView.getGasNum());
        paidRefuelOrderVo.setGasOrderNo(mView.getGasOrderNo());
        paidRefuelOrderVo.setLicensePlateNumber(mView.getLicensePlateNumber());
        paidRefuelOrderVo.setMemberUserName(mView.getMemberUserName());
        paidRefuelOrderVo.setOilPrice(mView.getOilPrice());
        paidRefuelOrderVo.setOilQuantity(mView.getOilQuantity());
        paidRefuelOrderVo.setOrderAmount(mView.getOrderAmount());
        paidRefuelOrderVo.setPayType(mView.getPayType());
        paidRefuelOrderVo.setTubingNum(mView.getTubingNum());
        paidRefuelOrderVo.setPaymentPassword(mView.getPaymentPassword());
        paidRefuelOrderVo.setOilType(mView.getOilType());
        paidRefuelOrderVo.setGunNum(mView.getGunNum());
        // Passing this as the listener means the reply arrives in paidRefuelOrderSuccess or
        // paidRefuelOrderFailure below.
        model.PaidRefuelOrder(paidRefuelOrderVo,this);
    }

    @Override
    public void paidRefuelOrderSuccess(String orderNo, String businessPhone) {
        mView.hideProgress();
        mView.paidRefuelOrderSuccess(orderNo,businessPhone);
    }

    /**
     * The result code is forwarded alongside the message, so the view can branch on the code as
     * well as show the text.
     */
    @Override
    public void paidRefuelOrderFailure(int resultCode, String msg) {
        mView.hideProgress();
        mView.paidRefuelOrderFailure(resultCode,msg);
    }
}
