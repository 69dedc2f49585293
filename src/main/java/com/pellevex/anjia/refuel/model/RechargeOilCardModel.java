/*
 * Declares the oil card recharge request; its listener is nested in RechargeOilCardModelImpl.
 */
package com.pellevex.anjia.refuel.model;

import com.pellevex.anjia.refuel.vo.RechargeOilCardVo;

public interface RechargeOilCardModel {

	public void getRechargeOilCard(RechargeOilCardVo vo,RechargeOilCardModelImpl.RechargeOilCardListener listener);
}
