/*
 * Receives the CarDetailDto for a license plate request, or failure text.
 */
package com.pellevex.anjia.my.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.my.dto.CarDetailDto;

public interface ReqLicensePlateInfoView extends BaseView {

    void reqLicensePlateInfoSuccess(CarDetailDto carDetailDto);
    void reqLicensePlateInfoFailure(String msg);
}
