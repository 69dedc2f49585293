/*
 * Screen callbacks for a rent payment flow: supplies the fee payment type, receives the park rate
 * service result, and is told of payment success or of errors. The errors include WeChat being
 * missing or unsupported, a null WeChat or Ali config, a server failure, or an error code with or
 * without a message.
 */
package com.pellevex.anjia.carsebright.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.carsebright.dto.ParkRateServiceDto;

public interface MonthlyRentView extends BaseView{
    public void localInitInfo(String mRentType);

    void payTrea();

    void allNotPay();
    void parkRateServiceSuccess(ParkRateServiceDto parkRateServiceDto);

    void parkRateServiceFailure(String message);

    void weixin();

    public void onErrorMsg(int errorCode);

    public void onErrorMsg(int errorCode,String msg);
    public void onWxNotInstalled();

    public void onWxPayNotSupported();

    public void onWxConfigNull();

    public void onAliConfigNull();

    public void onServerError();
    String getFeePayType();
    void paySuccess();
}
