/*
 * Declares the oil-type station request and its listener, which receives either one
 * OilTypeStationDto or a failure message.
 */
package com.pellevex.anjia.refuel.model;

import com.pellevex.anjia.refuel.dto.OilTypeStationDto;
import com.pellevex.anjia.vo.BaseVo;

public interface OilTypeStationModel {

	void reqOilTypeStation (BaseVo vo, ReqOilTypeStationListener listener);

	interface ReqOilTypeStationListener{

		void reqOilTypeStationSuccess(OilTypeStationDto oilTypeStationDto);

		void reqOilTypeStationFailuer(String msg);
	}

}
