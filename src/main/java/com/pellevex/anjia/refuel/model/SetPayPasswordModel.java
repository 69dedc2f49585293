/*
 * Contract for setting a payment password, reporting a message through a success or failure
 * callback.
 */
package com.pellevex.anjia.refuel.model;

import com.pellevex.anjia.vo.BaseVo;

public interface SetPayPasswordModel {
	public interface SetPwdListener {
		void setPwdSuccess(String msg);

		void setPwdFailuer(String msg);
	}

	public void setPayPassword(BaseVo baseVo, SetPwdListener setPwdListener);
}
