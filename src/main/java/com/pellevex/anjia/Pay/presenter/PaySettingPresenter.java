/*
 * Declares the single presenter call that requests WeChat and Alipay payment settings.
 */
package com.pellevex.anjia.Pay.presenter;

public interface PaySettingPresenter {

    /**
     * 获取微信和支付宝支付配置信息
     */
    void getPaySetting(String type, String number);
}
