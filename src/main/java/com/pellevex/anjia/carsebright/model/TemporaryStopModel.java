/*
 * Declares the asynchronous operations for temporary parking: loading the payment methods a
 * community allows, loading parked cars with their temporary fees, and creating a
 * temporary-parking order. Each operation reports through a listener instead of a return value.
 * The fee and order listeners are nested in TemporaryStopModelImpl, so callers of this interface
 * depend on that class as well.
 */
package com.pellevex.anjia.carsebright.model;

import com.pellevex.anjia.dto.CommunityPayWayDto;

public interface TemporaryStopModel {

    /**
     * 获取小区支持的支付方式
     * @param communityNumber
     * @param getCommunityPaySettingListener
     */
    void getCommunityPaySetting(String communityNumber,GetCommunityPaySettingListener getCommunityPaySettingListener);

    /**
     * 获取小区支持的支付方式
     * @param communityNumber
     * @param getCommunityPaySettingListener
     */
    void getCommunityPaySetting2(String communityNumber,GetCommunityPaySettingListener getCommunityPaySettingListener);

    /**
     * 获取入场的车辆
     * @param onGetUserEnterCarListener
     */
    @Deprecated
    void getUserEnterCar(TemporaryStopModelImpl.OnGetUserEnterCarListener onGetUserEnterCarListener);

    /**
     * 获取临停费用
     * @param onGetTempStopMoneyListener
     */
    void getTempStopMoney(TemporaryStopModelImpl.OnGetTempStopMoneyListener onGetTempStopMoneyListener);

    /**
     * 获取临停费用
     * @param onGetTempStopMoneyListener
     * @param parkingCarId
     */
    void getTempStopMoney(TemporaryStopModelImpl.OnGetTempStopMoneyListener onGetTempStopMoneyListener,String parkingCarId);

    /**
     * 生成临停订单
     * @param onCreateTempStopOrderListener
     * @param parkingCarId
     */
    void createTempStopOrder(TemporaryStopModelImpl.OnCreateTempStopOrderListener onCreateTempStopOrderListener, Long parkingCarId, Integer payType);

    /**
     * 生成临停订单（兼容优惠券和积分支付）
     */
    void createTempStopOrder(TemporaryStopModelImpl.OnCreateTempStopOrderListener onCreateTempStopOrderListener, Long parkingCarId, Integer payType,
                             String fee, String vouchersNum, String points);

    /**
     * Callback for both getCommunityPaySetting variants; the implementation calls one of these two
     * methods when a request is answered or fails, and neither when the request is cancelled.
     */
    interface GetCommunityPaySettingListener{
        void getCommunityPaySettingSuccess(CommunityPayWayDto.ExtraDatas extraDatas);
        void getCommunityPaySettingFailure();
    }
}
