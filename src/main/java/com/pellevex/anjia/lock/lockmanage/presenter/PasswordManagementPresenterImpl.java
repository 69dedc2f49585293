/*
 * Completes a PasswordManagementVo with the view's supplier type and gateway address, then sends
 * it to PasswordManagementModelImpl for either the manager or the unlock password change. Both
 * outcomes hide the view's progress indicator and pass the model's message to onSuccess or onFail.
 * The caller's vo is modified in place, so the same object later carries these two values.
 */
package com.pellevex.anjia.lock.lockmanage.presenter;

import com.pellevex.anjia.lock.lockmanage.model.PasswordManagementModel;
import com.pellevex.anjia.lock.lockmanage.model.PasswordManagementModelImpl;
import com.pellevex.anjia.lock.lockmanage.view.PasswordManagementView;
import com.pellevex.anjia.lock.lockmanage.vo.PasswordManagementVo;

public class PasswordManagementPresenterImpl implements PasswordManagementPresenter {
    private PasswordManagementView passwordManagementView;
    public PasswordManagementModel passwordManagementModel;
    public PasswordManagementPresenterImpl(PasswordManagementView passwordManagementView) {
        this.passwordManagementView = passwordManagementView;
        passwordManagementModel = new PasswordManagementModelImpl();
    }

    @Override
    public void getAdmin(PasswordManagementVo vo) {
        // These values must be set before the model call, because the model turns the vo into
        // request parameters at that point.
        vo.setSupplierType(passwordManagementView.getSupplierType());
        vo.setGatewayAddress(passwordManagementView.getGatewayAddress());
        passwordManagementModel.getAdmin(new PasswordManagementModelImpl.getAdminListener() {
            @Override
            public void onAdminSuccess(String msg) {
                passwordManagementView.hideProgress();
                passwordManagementView.onSuccess(msg);
            }

            @Override
            public void onAdminFailure(String msg) {
                passwordManagementView.hideProgress();
                passwordManagementView.onFail(msg);
            }
        }, vo);
    }

    @Override
    public void getLock(PasswordManagementVo vo) {
        vo.setSupplierType(passwordManagementView.getSupplierType());
        vo.setGatewayAddress(passwordManagementView.getGatewayAddress());

        // By the time onLockSuccess runs, the model has already reported success; it then clears
        // this lock's cached local unlock password.
        passwordManagementModel.getLock(new PasswordManagementModelImpl.getLockListener() {
            @Override
            public void onLockSuccess(String msg) {
                passwordManagementView.hideProgress();
                passwordManagementView.onSuccess(msg);
            }

            @Override
            public void onLockFailure(String msg) {
                passwordManagementView.hideProgress();
                passwordManagementView.onFail(msg);
            }
        }, vo);
    }
}
