/*
 * Screen contract: supplies a version string and receives the car-insurance order list or a
 * failure message.
 */
package com.pellevex.anjia.home.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.dto.CarInsuranceOrderDto;

import java.util.List;

public interface CarInsuranceOrderView extends BaseView {
    String getVersion();
    void getCarInsuranceOrderSuccess(List<CarInsuranceOrderDto> list);
    void getCarInsuranceOrderFailure(String msg);
}
