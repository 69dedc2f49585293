/*
 * Contract for querying parking fees asynchronously, with a nested listener receiving either the
 * parsed fee data or a failure message.
 */
package com.pellevex.anjia.epark.model;

import com.pellevex.anjia.dto.ReqParkingFeeDto;
import com.pellevex.anjia.vo.ReqParkingFeeVo;

public interface ParkFeeModel {
    interface ParkFeeListener {
        void parkFeeSuccess(ReqParkingFeeDto reqParkingFeeDto);

        void parkFeeFailure(String msg);
    }

    void parkFee(ReqParkingFeeVo reqParkingFeeVo, ParkFeeListener parkFeeListener);
}
