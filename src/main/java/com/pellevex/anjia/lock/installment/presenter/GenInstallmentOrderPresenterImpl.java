/*
 * Creates an installment order by passing a caller-built value object straight to the model, with
 * this presenter as listener. Progress is shown before the request. Each callback first hands the
 * view either the created order DTO or the failure message, then hides progress.
 */
package com.pellevex.anjia.lock.installment.presenter;

import com.pellevex.anjia.lock.installment.dto.GenInstallmentOrderDto;
import com.pellevex.anjia.lock.installment.model.GenInstallmentOrderModel;
import com.pellevex.anjia.lock.installment.model.GenInstallmentOrderModelImpl;
import com.pellevex.anjia.lock.installment.view.GenInstallmentOrderView;
import com.pellevex.anjia.lock.installment.vo.GenInstallmentOrderVo;

public class GenInstallmentOrderPresenterImpl implements GenInstallmentOrderPresenter, GenInstallmentOrderModel.GenInstallmentOrderListener {

    private GenInstallmentOrderView mOrderView;
    private GenInstallmentOrderModel mOrderModel;

    public GenInstallmentOrderPresenterImpl(GenInstallmentOrderView orderView) {
        this.mOrderView = orderView;
        this.mOrderModel = new GenInstallmentOrderModelImpl();
    }

    @Override
    public void genInstallmentOrder(GenInstallmentOrderVo orderVo) {
        mOrderView.showProgress();
        // The value object is neither checked nor changed here; whatever the caller built,
        // including null, goes to the model as is.
        mOrderModel.genInstallmentOrder(orderVo, this);
    }

    @Override
    public void genInstallmentOrderSuccess(GenInstallmentOrderDto orderDto) {
        mOrderView.genInstallmentOrderSuccess(orderDto);
        mOrderView.hideProgress();
    }

    @Override
    public void genInstallmentOrderFailure(String msg) {
        mOrderView.genInstallmentOrderFailure(msg);
        mOrderView.hideProgress();
    }
}
