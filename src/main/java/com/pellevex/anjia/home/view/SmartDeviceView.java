/*
 * Extends MainUIView with one success callback that delivers three results together: the bottom
 * pop dtos, the smart device dto and the property fee info list. A failure callback carries a
 * message.
 */
package com.pellevex.anjia.home.view;

import com.pellevex.anjia.home.dto.AllBottomPopDtos;
import com.pellevex.anjia.home.dto.PropertyFeeInfoDto;
import com.pellevex.anjia.home.dto.SmartDeviceDto;

import java.util.List;

public interface SmartDeviceView extends MainUIView {
    void reqSmartDeviceSuccess(List<AllBottomPopDtos> bottomPopDtoses, SmartDeviceDto smartDeviceDto, List<PropertyFeeInfoDto> propertyFeeInfoDtos);

    void reqSmartDeviceFailure(String message);
}
