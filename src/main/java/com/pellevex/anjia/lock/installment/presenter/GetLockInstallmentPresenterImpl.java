/*
 * Loads lock installment information using a BaseVo from its no-argument constructor and an inline
 * listener. Progress appears before the model call. On success the view receives the introductions
 * text and the buy limit, on failure the message, and in both cases progress is hidden first.
 */
package com.pellevex.anjia.lock.installment.presenter;

import com.pellevex.anjia.lock.installment.model.GetLockInstallmentModel;
import com.pellevex.anjia.lock.installment.model.GetLockInstallmentModelImpl;
import com.pellevex.anjia.lock.installment.view.GetLockInstallmentView;
import com.pellevex.anjia.vo.BaseVo;

public class GetLockInstallmentPresenterImpl implements GetLockInstallmentPresenter {

    private GetLockInstallmentView getLockInstallmentView;
    private GetLockInstallmentModel getLockInstallmentModel;

    public GetLockInstallmentPresenterImpl(GetLockInstallmentView getLockInstallmentView) {
        this.getLockInstallmentView = getLockInstallmentView;
        this.getLockInstallmentModel = new GetLockInstallmentModelImpl();
    }

    @Override
    public void getLockInstallment() {
        getLockInstallmentView.showProgress();
        BaseVo vo = new BaseVo();
        // The anonymous listener reaches the view through the outer field, so this presenter stays
        // reachable until the model calls back.
        getLockInstallmentModel.getLocksInstalls(vo, new GetLockInstallmentModelImpl.GetLocksListListener() {
            @Override
            public void getLockInstallSuccess(String introductions,int buyLimit) {
                getLockInstallmentView.hideProgress();
                getLockInstallmentView.getLockInstallmentSuccess(introductions,buyLimit);
            }

            @Override
            public void getLockInstallFailure(String msg) {
                getLockInstallmentView.hideProgress();
                getLockInstallmentView.getLockInstallmentFailure(msg);
            }
        });
    }
}
