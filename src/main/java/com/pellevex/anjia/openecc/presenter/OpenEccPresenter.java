package com.pellevex.anjia.openecc.presenter;

import android.app.Activity;
import android.os.Handler;

/**
 * 开通e充电⛽
 */

public interface OpenEccPresenter {
    /**
     * 获取该用户所在的小区信息
     */
    void getUserCommunityInfo();

    /**
     * 生成e充电订单
     * @param integral  要支付的金额
     * @param paymentType   支付方式(0是余额支付，1是微信，2是支付宝)
     * @param eccPkgId    礼包id
     */
    void makeEccOrder(String integral,String paymentType,String eccPkgId);

    /**
     * 获取e充电云平台下发的信息
     */
    void getSendPackage();

    /**
     * 微信支付
     * @param context
     * @param vo 订单数据实体
     */
    void wxPay(Activity context, String vo);

    /**
     * 支付宝支付
     * @param handler 处理支付宝支付后返回信息的handler
     * @param vo
     */
    void aliPay(Activity context, Handler handler, String vo);
}
