/*
 * Runs a user login: it shows progress, builds a login request from the view, and passes it to a
 * model that calls back into this presenter. On success it notifies the view and then asks the
 * model for user info; on failure it hides progress and shows the error message.
 */
package com.pellevex.anjia.home.presenter.login;

import com.pellevex.anjia.home.model.login.LoginModel;
import com.pellevex.anjia.home.model.login.LoginModelImpl;
import com.pellevex.anjia.home.view.LoginView;
import com.pellevex.anjia.util.MD5Encrypt;
import com.pellevex.anjia.vo.LoginVo;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

import org.xutils.common.Callback;

public class LoginPresenterImpl implements LoginPresenter, LoginModelImpl.OnLoadImageListListener {
    private LoginView mLoginView;
    private LoginModel mLoginModel;
    public LoginPresenterImpl(LoginView loginView){
        mLoginModel = new LoginModelImpl();
        mLoginView = loginView;
    }
    public Callback.Cancelable login(){
        Callback.Cancelable checkImgCode = null;
        mLoginView.showProgress();
        LoginVo baseVo = null;
        try {
            // A null code selects login by user name and hashed password; otherwise the code is
            // sent in place of a password.
            if (mLoginView.getCode() == null) {
                baseVo = new LoginVo(mLoginView.getUserName(), MD5Encrypt.getDigest(mLoginView.getPassWord()), 1);
            }else {
                baseVo = new LoginVo(mLoginView.getUserName(),1,mLoginView.getCode());
            }
            checkImgCode = mLoginModel.login(this,baseVo);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Stays null if building the request threw, because the model is then never called, so
        // callers must check it before cancelling.
        return checkImgCode;
    }
    @Override
    public void onSuccess(String fValue) {
        mLoginView.loginSuccess(fValue);
        mLoginModel.getUserInfo();
    }

    @Override
    public void onFailure(String msgError,Throwable throwableError) {
        mLoginView.hideProgress();
        mLoginView.loginFail(msgError);
    }
}
