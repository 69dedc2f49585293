/*
 * Contract for the password-reset request and the verification-code request, both reporting
 * through one OnLoadImageListListener.
 */
package com.pellevex.anjia.home.model.forgetpwd;

import com.pellevex.anjia.vo.ForgetPwdVo;

public interface ForgetPwdModle {

	void forgetpwd(ForgetPwdModleImpl.OnLoadImageListListener onLoadImageListListener, ForgetPwdVo resetVo);
	void getVerificationCode(ForgetPwdModleImpl.OnLoadImageListListener onLoadImageListListener, ForgetPwdVo resetVo);
	
}
