/*
 * Defines how to look up nearby service points: one request method, and a listener that receives
 * the whole BaseDto on success or a message on failure.
 */
package com.pellevex.anjia.illegal.model;

import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.vo.BaseVo;

public interface SelectServiceModel {

    void getNearService(BaseVo baseVo,GetNearServiceListener getNearServiceListener);

    interface GetNearServiceListener{
        void onGetNearServicesuccess(BaseDto baseDto);
        void onGetNearServiceFailure(String msg);
    }

}
