/*
 * Declares a request for nearby businesses, reporting the whole BaseDto or an error message.
 */
package com.pellevex.anjia.carsebright.model;

import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.vo.BaseVo;

public interface NearByBusinessModel {
    void  getNearBusiness(BaseVo baseVo ,GetNearBusinessListener getNearBusinessListener);
    interface  GetNearBusinessListener{
        void onGetNearBusinesuccess(BaseDto baseDto);
        void onGetNearBusinesFailure(String errMsg);
    }
}
