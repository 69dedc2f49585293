/*
 * Contract in which the implementor supplies a gas number and a business number and receives
 * either an OilTypeStationDto or a failure message.
 */
package com.pellevex.anjia.refuel.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.refuel.dto.OilTypeStationDto;

public interface OilTypeStationView extends BaseView {

    String getGasNum();

    String getBusinessNum();

    void reqOilTypeStationSuccess(OilTypeStationDto oilTypeStationDto);

    void reqOilTypeStationFailuer(String message);

}
