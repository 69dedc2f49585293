/*
 * Loads a list of lock installment records through the model, using a BaseVo from its no-argument
 * constructor and an inline listener. Progress is shown before the call. Each callback hides
 * progress first, then gives the view either the list of MyLockInstallmentDto items or the failure
 * message.
 */
package com.pellevex.anjia.lock.installment.presenter;

import com.pellevex.anjia.lock.installment.dto.MyLockInstallmentDto;
import com.pellevex.anjia.lock.installment.model.GetMyLockInstallmentModel;
import com.pellevex.anjia.lock.installment.model.GetMyLockInstallmentModelImpl;
import com.pellevex.anjia.lock.installment.view.GetMyLockInstallmentView;
import com.pellevex.anjia.vo.BaseVo;

import java.util.List;

public class GetMyLockInstallmentPresenterImpl implements GetMyLockInstallmentPresenter {

    private GetMyLockInstallmentView getMyLockInstallmentView;
    private GetMyLockInstallmentModel getMyLockInstallmentModel;

    public GetMyLockInstallmentPresenterImpl(GetMyLockInstallmentView getMyLockInstallmentView) {
        this.getMyLockInstallmentView = getMyLockInstallmentView;
        this.getMyLockInstallmentModel = new GetMyLockInstallmentModelImpl();
    }

    @Override
    public void getMyLockinstallment() {
        getMyLockInstallmentView.showProgress();
        BaseVo vo = new BaseVo();
        // Each call builds a new BaseVo and listener, so repeated calls share no request state in
        // this presenter.
        getMyLockInstallmentModel.getMyLockInstallments(vo, new GetMyLockInstallmentModelImpl.GetMyLocksListListener() {
            @Override
            public void getMyLockInstallmentSuccess(List<MyLockInstallmentDto> list) {
                getMyLockInstallmentView.hideProgress();
                // The list is forwarded as received, with no null or empty check, so the view must
                // handle both cases.
                getMyLockInstallmentView.getMyLockInstallmentSuccess(list);
            }

            @Override
            public void getMyLockInstallmentFailure(String msg) {
                getMyLockInstallmentView.hideProgress();
                getMyLockInstallmentView.getMyLockInstallmentFailure(msg);
            }
        });
    }
}
