/*
 * Routes a verification request from the view to the model and routes the result back.
 * VerificationCode shows the progress indicator and hands the VerificationCodeVo to the model.
 * Either callback then hides the indicator and passes the message to the view. Each presenter
 * creates and keeps its own model in the constructor.
 */
package com.pellevex.anjia.openecc.presenter;

import com.pellevex.anjia.openecc.model.VerificationCodeModel;
import com.pellevex.anjia.openecc.model.VerificationCodeModelImpl;
import com.pellevex.anjia.openecc.view.VerificationCodeView;
import com.pellevex.anjia.openecc.vo.VerificationCodeVo;

/**
 * 刷IC卡开通e充电
 */

public class VerificationCodePresenterImpl implements VerificationCodePresenter {
    private VerificationCodeView verificationCodeView;
    public VerificationCodeModel verificationCodeModel;

    public VerificationCodePresenterImpl(VerificationCodeView verificationCodeView) {
        this.verificationCodeView = verificationCodeView;
        verificationCodeModel = new VerificationCodeModelImpl();
    }

    @Override
    public void VerificationCode(VerificationCodeVo verificationCodeVo) {
        verificationCodeView.showProgress();
        verificationCodeModel.VerificationCode(verificationCodeVo, new VerificationCodeModelImpl.VerificationCodeListener() {
            @Override
            public void onSuccess(String s) {
                // hideProgress runs before the result is passed on, so the indicator is already
                // gone when the view reacts.
                verificationCodeView.hideProgress();
                verificationCodeView.Success(s);

            }

            @Override
            public void onFailure(String err) {
                verificationCodeView.hideProgress();
                verificationCodeView.Failure(err);
            }
        });
    }
}
