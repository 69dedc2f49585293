/*
 * Logs in with a third-party account: the presenter shows progress, builds a request from the
 * view's account mark, SMS code, password, ids, nickname, photo and user name, and passes itself
 * to the model as listener. Each callback hides progress and forwards the result or error message
 * to the view.
 */
package com.pellevex.anjia.home.presenter.login;

import com.pellevex.anjia.dto.ThirdPartyLoginDto;
import com.pellevex.anjia.home.model.login.ThirdPartyLoginModel;
import com.pellevex.anjia.home.model.login.ThirdPartyLoginModelImpl;
import com.pellevex.anjia.home.view.ThirdPartyLoginView;
import com.pellevex.anjia.util.MD5Encrypt;
import com.pellevex.anjia.vo.ThirdPartyLoginVo;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

public class ThirdPartyLoginPresenterImpl implements ThirdPartyLoginPresenter,ThirdPartyLoginModel.ThirdPartyLoginListener{
    private ThirdPartyLoginView mView;
    private ThirdPartyLoginModel mModel;

    public ThirdPartyLoginPresenterImpl(ThirdPartyLoginView view) {
        this.mView = view;
        this.mModel = new ThirdPartyLoginModelImpl();
    }
    @Override
    public void thirdPartyLogin() {
        mView.showProgress();
        try {
            // The password is hashed only when present; a null password stays null instead of
            // being hashed.
            ThirdPartyLoginVo thirdPartyLoginVo = new ThirdPartyLoginVo(mView.getAccountMarked(),mView.getSmsRandomCode(), mView.getPassword()!=null?MD5Encrypt.getDigest(mView.getPassword()):null,mView.getOpenId(),mView.getUnionid(),mView.getNickName(),mView.getPhoto(),mView.getUserName());
            // Not reached if hashing throws; the exception is only printed and no callback ever
            // reaches the view.
            mModel.thirdPartyLogin(thirdPartyLoginVo,this);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void thirdPartyLoginSuccess(ThirdPartyLoginDto fValue) {
        mView.hideProgress();
        mView.thirdPartyLoginSuccess(fValue);
    }

    @Override
    public void thirdPartyLoginFailure(String msgError) {
        mView.hideProgress();
        mView.thirdPartyLoginFailure(msgError);
    }
}
