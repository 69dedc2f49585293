/*
 * Declares how a city and location's smart device data is fetched; the listener receives either
 * the combined device list, the parsed device data and property fee info, or a failure message.
 */
package com.pellevex.anjia.home.model.smartdevice;

import com.pellevex.anjia.home.dto.AllBottomPopDtos;
import com.pellevex.anjia.home.dto.PropertyFeeInfoDto;
import com.pellevex.anjia.home.dto.SmartDeviceDto;

import java.util.List;

public interface SmartDeviceModel {

    /**
     * 获取智能设备列表
     * @param cityCode
     * @param location
     * @param reqSmartDeviceListener
     */
    void reqSmartDevice(String cityCode,String location,final ReqSmartDeviceListener reqSmartDeviceListener);

    interface ReqSmartDeviceListener{
        void reqSmartDeviceSuccess(List<AllBottomPopDtos> allBottomPopDtos, SmartDeviceDto smartDeviceDto , List<PropertyFeeInfoDto> propertyFeeInfos);

        void reqSmartDeviceFailure(String msg);
    }


}
