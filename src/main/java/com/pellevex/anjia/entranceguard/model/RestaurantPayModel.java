/*
 * Declares a request that sends a caller-built BaseVo and reports either success with the response
 * or failure with a message.
 */
package com.pellevex.anjia.entranceguard.model;

import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.vo.BaseVo;

/**
 * 餐厅付款
 */
public interface RestaurantPayModel {
    void toPayParkingRecord(BaseVo baseVo, PayParkingRecordListener payParkingRecordListener);

    interface PayParkingRecordListener {
        //成功
        void toPayParkingRecordSuccess(BaseDto baseDto);

        //错误原因
        void toPayParkingRecordFailuer(String msg);
    }
}
