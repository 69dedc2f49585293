/*
 * Copies the verification code, phone and type from the view into a SetVerifyCodeVo and passes it
 * to the model with this presenter as listener. Both callbacks forward the message straight to the
 * view. No progress indicator is shown or hidden anywhere in this class.
 */
package com.pellevex.anjia.refuel.presenter;

import com.pellevex.anjia.refuel.model.SetVerifyCodeModel;
import com.pellevex.anjia.refuel.model.SetVerifyCodeModelImpl;
import com.pellevex.anjia.refuel.view.SetVerifyCodeView;
import com.pellevex.anjia.refuel.vo.SetVerifyCodeVo;

public class SetVerifyCodePresenterImpl implements SetVerifyCodePresenter,SetVerifyCodeModel.VerifyCodeListener {

    private SetVerifyCodeView verifyCodeView;
    private SetVerifyCodeModel verifyCodeModel;


    public SetVerifyCodePresenterImpl(SetVerifyCodeView verifyCodeView) {
        this.verifyCodeView = verifyCodeView;
        verifyCodeModel = new SetVerifyCodeModelImpl();
    }

    @Override
    public void verifyCode() {
        // No value is checked here; whatever the view returns is sent.
        SetVerifyCodeVo setVerifyCodeVo = new SetVerifyCodeVo();
        setVerifyCodeVo.setVerificationCode(verifyCodeView.getVerificationCode());
        setVerifyCodeVo.setVerificationPhone(verifyCodeView.getVerificationPhone());
        setVerifyCodeVo.setVerificationType(verifyCodeView.getVerificationType());
        verifyCodeModel.verifyCode(setVerifyCodeVo,this);
    }

    @Override
    public void verifyCodeSuccess(String msg) {
        verifyCodeView.verifyCodeSuccess(msg);
    }

    @Override
    public void verifyCodeFailuer(String msg) {
        verifyCodeView.verifyCodeFailuer(msg);
    }
}
