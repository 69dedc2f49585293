/*
 * Declares what a payment-settings screen is told; showProgress and hideProgress come from
 * BaseView.
 */
package com.pellevex.anjia.Pay.view;

import com.pellevex.anjia.base.BaseView;

public interface PaySettingView extends BaseView{

    /**
     * 获取Ali&Wx支付配置成功
     *
     * @param isWxConfigOrganize     微信支付配置是否完整
     * @param isAliConfigOrganize    支付宝支付配置是否完整
     */
    void getPaySettingSuccess(boolean isWxConfigOrganize , boolean isAliConfigOrganize);

    /**
     * Receives the model's failure message unchanged.
     */
    void getPaySettingFailure(String msg);
}
