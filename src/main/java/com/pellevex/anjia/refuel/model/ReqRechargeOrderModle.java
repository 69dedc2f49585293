/*
 * Contract for requesting recharge-order records, with the outcome delivered to the
 * implementation's listener.
 */
package com.pellevex.anjia.refuel.model;

import com.pellevex.anjia.refuel.vo.ReqRechargeOrderVo;

public interface ReqRechargeOrderModle {
	public void getReqRechargeOrder(ReqRechargeOrderVo reqRechargeOrderVo,
			ReqRechargeOrderModleImpl.ReqRechargeOrderListener listener);
}
