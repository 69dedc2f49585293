/*
 * Callbacks for the parking payment screen: it receives balance and points data, is told which
 * payment route (Alipay, UnionPay, WeChat) to hand off to or which client or configuration check
 * failed, and gets fee-query results either as a full list or as one record with its request time.
 */
package com.pellevex.anjia.epark.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.dto.ParkingFeeDto;
import com.pellevex.anjia.dto.PointsDto;

import java.util.Date;
import java.util.List;

public interface ParkPayView extends BaseView {

    /**
     * 设置余额
     */
    void setBalance(double money, double bindsvccard);

    /**
     * 设置积分地址
     */
    void setPointsDto(final PointsDto pointsDto);

    /**
     * 支付宝跳转
     */
    void paySuccess();

    /**
     * 银联跳转
     */
    void payTrea();

    /**
     * 微信跳转
     */
    void weixin();

    /**
     * 微信未安装
     */
    void onWxNotInstalled();

    /**
     * 微信不支持
     */
    void onWxPayNotSupported();

    /**
     * 微信配置为空
     */
    void onWxConfigNull();

    /**
     * 支付宝配置为空
     */
    void onAliConfigNull();

    void allNotPay();

    void getTempStopMoneyFailure(String error);

    void localInitInfo(String error);
    //请求出场记录接口回调
    void getAllTempStopMoneySuccess(List<ParkingFeeDto> feeList);

    /**
     * 根据车牌号查询停车订单接口回调
     *
     * @param parkingFeeDto 停车数据
     * @param reqTime       请求时间
     */
    void getTempStopMoneySuccess(ParkingFeeDto parkingFeeDto, Date reqTime);

    /**
     * Network-level failure, separate from getTempStopMoneyFailure, which carries an error text.
     */
    void getTempStopMoneyNetWorkFailure();
}
