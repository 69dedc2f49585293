/*
 * Contract for requesting the recharge configuration, with the outcome delivered to the
 * implementation's listener.
 */
package com.pellevex.anjia.refuel.model;

import com.pellevex.anjia.refuel.vo.ReqRechargeConfVo;

public interface ReqRechargeConfModel {
	public void getReqRechargeConf(ReqRechargeConfVo reqRechargeConfVo,
			ReqRechargeConfModelImpl.ReqRechargeConfListener listener);
}
