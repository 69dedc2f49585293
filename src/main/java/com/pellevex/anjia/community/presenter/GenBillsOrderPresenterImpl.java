/*
 * Creates a payment order for bills: genBillsOrder shows progress, reads the bill numbers and pay
 * type from the view into a GenBillsOrderVo, and hands it to GenBillsOrderModelImpl with this
 * presenter as listener. On success the order's outTradeNo and totalFee are forwarded to the view,
 * and on failure the message is forwarded; both paths hide progress first.
 */
package com.pellevex.anjia.community.presenter;

import com.pellevex.anjia.community.model.GenBillsOrderModel;
import com.pellevex.anjia.community.model.GenBillsOrderModelImpl;
import com.pellevex.anjia.community.view.GenBillsOrderView;
import com.pellevex.anjia.community.vo.GenBillsOrderVo;

public class GenBillsOrderPresenterImpl implements GenBillsOrderPresenter,GenBillsOrderModel.GenBillsOrderListener{

    private GenBillsOrderView mOrderView;
    private GenBillsOrderModel mOrderModel;

    public GenBillsOrderPresenterImpl(GenBillsOrderView orderView) {
        mOrderView = orderView;
        mOrderModel = new GenBillsOrderModelImpl();
    }

    @Override
    public void genBillsOrder() {
        mOrderView.showProgress();
        GenBillsOrderVo vo = new GenBillsOrderVo(mOrderView.getBillNos(),mOrderView.getPayType());
        mOrderModel.genBillsOrder(vo,this);
    }

    @Override
    public void genBillsOrderSuccess(String outTradeNo,String totalFee) {
        mOrderView.hideProgress();
        mOrderView.genBillsOrderSuccess(outTradeNo,totalFee);
    }

    @Override
    public void genBillsOrderFailure(String msg) {
        mOrderView.hideProgress();
        mOrderView.genBillsOrderFailure(msg);
    }
}
