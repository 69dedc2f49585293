/*
 * Contract for requesting oil-order data, with the outcome delivered to the implementation's
 * listener.
 */
package com.pellevex.anjia.refuel.model;

import com.pellevex.anjia.refuel.vo.ReqOilOrderVo;

public interface ReqOilOrderModel {
	public void getReqOilOrder(ReqOilOrderVo reqOilOrderVo,
			ReqOilOrderModelImpl.ReqOilOrderListener listener);
}
