/*
 * Reports a parking-fee lookup either as a fee record or as a failure message.
 */
package com.pellevex.anjia.epark.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.dto.ReqParkingFeeDto;

public interface ParkFeeView extends BaseView {
		void parkFeeSuccess(ReqParkingFeeDto record);
		void parkFeeFailure(String msg);
		
}
