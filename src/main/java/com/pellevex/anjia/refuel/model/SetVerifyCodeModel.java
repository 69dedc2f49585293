/*
 * Contract for checking a verification code, reporting a message through a success or failure
 * callback.
 */
package com.pellevex.anjia.refuel.model;

import com.pellevex.anjia.vo.BaseVo;

public interface SetVerifyCodeModel {
	public interface VerifyCodeListener {
		void verifyCodeSuccess(String msg);

		void verifyCodeFailuer(String msg);
	}

	public void verifyCode(BaseVo baseVo, VerifyCodeListener verifyCodeListener);
}
