/*
 * Submits a refund request. applyRefund shows progress, gathers the order number, installed value,
 * reason, contact name and phone, and refund amount from the view into one ApplyRefundVo, and
 * hands it to the model with this presenter as listener. The model reports back through the
 * success or failure callback, and each callback hides progress before passing the message on to
 * the view.
 */
package com.pellevex.anjia.lock.installment.presenter;

import com.pellevex.anjia.lock.installment.model.ApplyRefundModel;
import com.pellevex.anjia.lock.installment.model.ApplyRefundModelImpl;
import com.pellevex.anjia.lock.installment.view.ApplyRefundView;
import com.pellevex.anjia.lock.installment.vo.ApplyRefundVo;

public class ApplyRefundPresenterImpl implements ApplyRefundPresenter, ApplyRefundModel.ApplyRefundListener {

    private ApplyRefundView mRefundView;
    private ApplyRefundModel mRefundModel;

    public ApplyRefundPresenterImpl(ApplyRefundView refundView) {
        this.mRefundView = refundView;
        this.mRefundModel = new ApplyRefundModelImpl();
    }

    @Override
    public void applyRefund() {
        mRefundView.showProgress();
        ApplyRefundVo refundVo = new ApplyRefundVo(mRefundView.getOrderNo(), mRefundView.getInstalled(),
                mRefundView.getReason(), mRefundView.getContactName(), mRefundView.getContactPhone(), mRefundView.getRefundAmount());
        // The view's getters are read once, at call time, so the values sent are whatever the form
        // held at that moment.
        mRefundModel.applyRefund(refundVo, this);
    }

    @Override
    public void applyRefundSuccess(String msg) {
        mRefundView.hideProgress();
        mRefundView.applyRefundSuccess(msg);
    }

    @Override
    public void applyRefundFailure(String msg) {
        mRefundView.hideProgress();
        mRefundView.applyRefundFailure(msg);
    }
}
