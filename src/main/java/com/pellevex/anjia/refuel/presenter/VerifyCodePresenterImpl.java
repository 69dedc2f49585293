/*
 * Verifies a code. It shows progress, builds a VerifyCodeVo from the view's code, phone and type,
 * and passes it to the model with this presenter as listener. Unlike SetVerifyCodePresenterImpl,
 * it brackets the request with progress, hiding it in both verifyCodeSuccess and verifyCodeFailure
 * before forwarding the message.
 */
package com.pellevex.anjia.refuel.presenter;

import com.pellevex.anjia.refuel.model.VerifyCodeModel;
import com.pellevex.anjia.refuel.model.VerifyCodeModelImpl;
import com.pellevex.anjia.refuel.view.VerifyCodeView;
import com.pellevex.anjia.refuel.vo.VerifyCodeVo;

public class VerifyCodePresenterImpl implements VerifyCodePresenter, VerifyCodeModel.VerifyCodeListener {

    private VerifyCodeView mCodeView;
    private VerifyCodeModel mCodeModel;

    public VerifyCodePresenterImpl(VerifyCodeView codeView) {
        mCodeView = codeView;
        mCodeModel = new VerifyCodeModelImpl();
    }

    @Override
    public void verifyCode() {
        mCodeView.showProgress();
        VerifyCodeVo vo = new VerifyCodeVo(mCodeView.getVerificationCode(),
                mCodeView.getVerificationPhone(),
                mCodeView.getVerificationType());
        mCodeModel.verifyCode(vo, this);
    }

    @Override
    public void verifyCodeSuccess(String msg) {
        mCodeView.hideProgress();
        mCodeView.verifyCodeSuccess(msg);
    }

    @Override
    public void verifyCodeFailure(String msg) {
        mCodeView.hideProgress();
        mCodeView.verifyCodeFailure(msg);
    }
}
