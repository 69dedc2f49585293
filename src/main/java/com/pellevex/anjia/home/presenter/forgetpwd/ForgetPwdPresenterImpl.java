/*
 * Drives the password-reset screen. It reads the username, verification code and new password from
 * ForgetPwdView, checks them, and hands a ForgetPwdVo to ForgetPwdModleImpl. The model reports
 * back through the listener methods at the end. Each of those hides the view's progress and
 * forwards the message to the matching success or failure method of the view.
 */
package com.pellevex.anjia.home.presenter.forgetpwd;

import com.pellevex.anjia.home.model.forgetpwd.ForgetPwdModle;
import com.pellevex.anjia.home.model.forgetpwd.ForgetPwdModleImpl;
import com.pellevex.anjia.home.view.ForgetPwdView;
import com.pellevex.anjia.util.MD5Encrypt;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.vo.ForgetPwdVo;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

/**
 * Acts as its own model listener, so each model call passes this.
 */
public class ForgetPwdPresenterImpl implements ForgetPwdPresenter,ForgetPwdModleImpl.OnLoadImageListListener {
    private ForgetPwdModle mForgetPwdModle;
    private ForgetPwdView mForgetPwdView;

    public ForgetPwdPresenterImpl(ForgetPwdView forgetPwdView){
        mForgetPwdModle=new ForgetPwdModleImpl();
        this.mForgetPwdView=forgetPwdView;
    }
    //忘记密码接口
    @Override
    public void forgetpwd() {
        try {
            // A blank username, code or password falls through to the single generic failure
            // message in the else branch.
            if (StringUtils.hasLength(mForgetPwdView.getUsername())&&
                    StringUtils.hasLength(mForgetPwdView.getRandom())&&
                    StringUtils.hasLength(mForgetPwdView.getPassWord1())){
            // Length is checked on the raw text before hashing, so a five-character password is
            // rejected and the model is never called.
            if(mForgetPwdView.getPassWord1().length()<6){
                mForgetPwdView.forgetpwdFail("密码最少为6位");
            }else {
                mForgetPwdView.showProgress();
                // The password and the verification code are both MD5-hashed before sending, while
                // the username goes as typed. A digest exception is only printed, and the view
                // gets no callback.
                ForgetPwdVo forgetPwdVo=
                        new ForgetPwdVo( mForgetPwdView.getUsername(),MD5Encrypt.getDigest(mForgetPwdView.getPassWord1()),
                                MD5Encrypt.getDigest(mForgetPwdView.getRandom()));
                mForgetPwdModle.forgetpwd(this, forgetPwdVo);
            }

            }else {
                mForgetPwdView.forgetpwdFail("请检查输入项是否完成");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getVerificationCode() {
        // Only the username is sent to request a code; an empty one fails locally without a model
        // call.
        if(StringUtils.hasLength(mForgetPwdView.getUsername())){
            ForgetPwdVo forgetPwdVo=new ForgetPwdVo( mForgetPwdView.getUsername());
            mForgetPwdModle.getVerificationCode(this,forgetPwdVo);
        }else {
            mForgetPwdView.onGetVerificationCodeFail("请输入用户名");
        }
    }

    @Override
    public void onSuccess(String msg) {
        mForgetPwdView.hideProgress();
        mForgetPwdView.forgetpwdSuccess(msg);

    }

    @Override
    public void onFailure(String msg, Throwable e) {
        mForgetPwdView.hideProgress();
        mForgetPwdView.forgetpwdFail(msg);
    }

    @Override
    public void onGetVerificationCodeSuccess(String msg) {
        mForgetPwdView.hideProgress();
        mForgetPwdView.onGetVerificationCode(msg);
    }

    @Override
    public void onGetVerificationCodeFail(String msg) {
        mForgetPwdView.hideProgress();
        mForgetPwdView.onGetVerificationCodeFail(msg);
    }
}
