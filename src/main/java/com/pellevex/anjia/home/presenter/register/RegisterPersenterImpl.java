/*
 * Handles account registration and verification-code requests for a registration view, and acts as
 * the model's listener for both. register validates the form, MD5-hashes the password and the
 * entered code, builds a RegisterVo, and sends it to the model. getVerificationCode sends only the
 * user name. Each model callback hides the view's progress indicator and forwards the message to
 * the matching view method.
 */
package com.pellevex.anjia.home.presenter.register;

import com.pellevex.anjia.home.model.register.RegisterModelImpl;
import com.pellevex.anjia.home.model.register.RegisterModle;
import com.pellevex.anjia.home.view.RegisterView;
import com.pellevex.anjia.util.MD5Encrypt;
import com.pellevex.anjia.util.StringUtils;
import com.pellevex.anjia.vo.RegisterVo;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

public class RegisterPersenterImpl implements RegisterPresenter, RegisterModelImpl.OnLoadImageListListener {
    private RegisterModle mRegisterModle;
    private RegisterView mRegisterView;
    
    public RegisterPersenterImpl(RegisterView mRegisterView) {
    	this.mRegisterModle = new RegisterModelImpl();
    	this.mRegisterView = mRegisterView;
	}

	@Override
	public void register() {
		try {
			// Checks run in order: any empty field ends the call with one message, and otherwise a
			// password shorter than six characters, such as "12345", is refused; only a form that
			// passes both reaches the model.
			if(!StringUtils.hasLength(mRegisterView.getUserName())||!StringUtils.hasLength(mRegisterView.getRandom())||!StringUtils.hasLength(mRegisterView.getPassWordFirst())){
				mRegisterView.registerFail("请填写完整后再提交");
			}else if(mRegisterView.getPassWordFirst().length()<6){
				mRegisterView.registerFail("密码长度必须为6-18位");
			}else{
				// The password and the entered verification code are sent as MD5 digests rather
				// than as typed.
				RegisterVo registerVo = new RegisterVo(mRegisterView.getUserName(), MD5Encrypt.getDigest(mRegisterView.getPassWordFirst()),MD5Encrypt.getDigest(mRegisterView.getRandom()));
				mRegisterModle.register(this,registerVo);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void getVerificationCode() {
		// Without a user name, no request is made and the view gets a prompt instead.
		if(StringUtils.hasLength(mRegisterView.getUserName())){
			RegisterVo registerVo = new RegisterVo(mRegisterView.getUserName());
			mRegisterModle.getVerificationCode(this,registerVo);
		}else{
			mRegisterView.onGetVerificationCodeFail("请输入用户名");
		}
	}

	@Override
	public void onSuccess(String msg) {
		mRegisterView.hideProgress();
		mRegisterView.registerSuccess(msg);
	}

	@Override
	public void onFailure(String msg, Throwable e) {
		mRegisterView.hideProgress();
		mRegisterView.registerFail(msg);
	}

	@Override
	public void onGetVerificationCodeSuccess(String msg) {
		mRegisterView.hideProgress();
		mRegisterView.onGetVerificationCode(msg);
	}

	@Override
	public void onGetVerificationCodeFail(String msg) {
		mRegisterView.hideProgress();
		mRegisterView.onGetVerificationCodeFail(msg);
	}

}
