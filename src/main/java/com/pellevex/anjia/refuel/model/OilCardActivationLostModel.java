/*
 * Declares the single request method, whose listener type is nested in
 * OilCardActivationLostModelImpl.
 */
package com.pellevex.anjia.refuel.model;

import com.pellevex.anjia.refuel.vo.OilCardActivationLostVo;

public interface OilCardActivationLostModel {

	public void OilCardActivationLost(OilCardActivationLostVo vo,OilCardActivationLostModelImpl.OilCardActivationLostListener listener);
}
