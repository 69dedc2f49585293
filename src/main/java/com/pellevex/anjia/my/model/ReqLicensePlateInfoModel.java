/*
 * Declares a request for one license plate's details that takes the plate and a byDevoluted string
 * and reports either an error message or a CarDetailDto.
 */
package com.pellevex.anjia.my.model;

import com.pellevex.anjia.my.dto.CarDetailDto;

public interface ReqLicensePlateInfoModel {
    public void reqLicensePlateInfo(String license, String byDevoluted, ReqLicensePlateInfoListener listener);

    public interface ReqLicensePlateInfoListener {
        public void reqLicensePlateInfoFailure(String error);

        public void reqLicensePlateInfoSuccess(CarDetailDto carDetailDto);
    }
}
