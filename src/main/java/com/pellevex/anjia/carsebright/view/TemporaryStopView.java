/*
 * Callbacks a parking-fee screen receives from its presenter: fee query results, the case with no
 * car entered, and balance and gold card payment success. Each payment setup failure and server
 * failure case has its own method, so the screen can react to each one separately.
 */
package com.pellevex.anjia.carsebright.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.dto.ParkingFeeDto;

import java.util.List;

public interface TemporaryStopView extends BaseView{
    /**
     * 没有入场车辆
     */
    void onNoEnterCar();

    /**
     * 查询成功
     */
    void onSuccess(List<ParkingFeeDto> parkingFeeDtos);

    /**
     * 用余额和黄金卡支付成功
     */
    void paySuccessForBalanceAndGoldCrad(String msg);

    void onWxConfigNull();

    void onWxPayNotSupported();

    void onWxNotInstalled();

    void onAliConfigNull();

    void onServerError();

    void onServerEmptyResult();

}
