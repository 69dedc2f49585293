/*
 * Requests a license unbinding. It shows progress, builds an UnbindLicenseVo from five view values
 * and hands it to the model with this presenter as listener. The model reports back through
 * unbindLicenseSuccess or unbindLicenseFailure, each of which hides progress and forwards the
 * message to the view.
 */
package com.pellevex.anjia.refuel.presenter;

import com.pellevex.anjia.refuel.model.UnbindLicenseModel;
import com.pellevex.anjia.refuel.model.UnbindLicenseModelImpl;
import com.pellevex.anjia.refuel.view.UnbindLicenseView;
import com.pellevex.anjia.refuel.vo.UnbindLicenseVo;

public class UnbindLicensePresenterImpl implements UnbindLicensePresenter, UnbindLicenseModel.UnbindLicenseListener {

    private UnbindLicenseView mUnbindLicenseView;
    private UnbindLicenseModel mUnbindLicenseModel;


    public UnbindLicensePresenterImpl(UnbindLicenseView unbindLicenseView) {
        mUnbindLicenseView = unbindLicenseView;
        mUnbindLicenseModel = new UnbindLicenseModelImpl();
    }

    @Override
    public void unbindLicense() {
        mUnbindLicenseView.showProgress();
        // The constructor is positional: plate number, gas number, business number, verification
        // code, payment password. None of these values is checked here.
        UnbindLicenseVo vo = new UnbindLicenseVo(mUnbindLicenseView.getLicensePlateNumber()
                , mUnbindLicenseView.getGasNum()
                , mUnbindLicenseView.getBusinessNum()
                , mUnbindLicenseView.getVerificationCode()
                , mUnbindLicenseView.getPaymentPassword());
        mUnbindLicenseModel.unbindLicense(vo, this);
    }

    @Override
    public void unbindLicenseSuccess(String msg) {
        mUnbindLicenseView.hideProgress();
        mUnbindLicenseView.unbindLicenseSuccess(msg);
    }

    @Override
    public void unbindLicenseFailure(String msg) {
        mUnbindLicenseView.hideProgress();
        mUnbindLicenseView.unbindLicenseFailure(msg);
    }
}
