/*
 * Gathers payment password settings from the view into a SetPwdVo and submits them through the
 * model, with this presenter as listener. The answer arrives through setPwdSuccess or
 * setPwdFailuer, each of which hides progress and passes the message to the view.
 */
package com.pellevex.anjia.refuel.presenter;

import com.pellevex.anjia.refuel.model.SetPayPasswordModel;
import com.pellevex.anjia.refuel.model.SetPayPasswordModelImpl;
import com.pellevex.anjia.refuel.view.SetPasswordView;
import com.pellevex.anjia.refuel.vo.SetPwdVo;

public class SetPayPasswordPresenterImpl implements SetPayPasswordPresenter,SetPayPasswordModel.SetPwdListener {

    private SetPasswordView setPasswordView;
    private SetPayPasswordModel setPayPasswordModel;

    public SetPayPasswordPresenterImpl(SetPasswordView setPasswordView) {
        this.setPasswordView = setPasswordView;
        this.setPayPasswordModel = new SetPayPasswordModelImpl();
    }

    @Override
    public void setPayPassword() {
        // All seven values are copied from the view with no checks here, so empty values reach the
        // model unchanged.
        SetPwdVo setPwdVo = new SetPwdVo();
        setPwdVo.setGasNum(setPasswordView.getGasNum());
        setPwdVo.setBusinessNum(setPasswordView.getBusinessNum());
        setPwdVo.setPaymentPassword(setPasswordView.getPaymentPassword());
        setPwdVo.setFingerprintPassword(setPasswordView.getFingerprintPassword());
        setPwdVo.setFreePaymentQuota(setPasswordView.getFreePaymentQuota());
        setPwdVo.setSetType(setPasswordView.getSetType());
        setPwdVo.setRandomCode(setPasswordView.getRandomCode());
        setPayPasswordModel.setPayPassword(setPwdVo,this);
    }

    @Override
    public void setPwdSuccess(String msg) {
        // In both callbacks, progress is hidden before the view is notified.
        setPasswordView.hideProgress();
        setPasswordView.onSetPwdSuccess(msg);
    }

    @Override
    public void setPwdFailuer(String msg) {
        setPasswordView.hideProgress();
        setPasswordView.onSetPwdFailuer(msg);
    }
}
