package com.pellevex.anjia.openecc.view;

import com.pellevex.anjia.base.BaseView;

/**
 * 开通e充电⛽
 */

public interface OpenEccView extends BaseView{
    /**
     * 设置用户所在的小区的的开通金额
     */
    void setOpenEccMoney(double money);

    /**
     * 获取用户所选的开通金额
     */
    String getMoney();

    /**
     * 拿到了生产的订单号,跳转到支付 Activity
     * @param zclx  支付方式(0可能是余额支付)
     * @param orderNo 订单号
     */
    void setOrderNo(String zclx, String orderNo);

    /**
     * 网络数据处理失败后提醒Alter展示的内容
     * @param message
     */
    void alertError(String message);

    /**
     * 重新登陆
     */
    void restartLogin();

    /**
     * 非余额支付成功跳转的支付结果Activity
     * @param clazz         要跳转的Activity
     * @param orderNo       服务器返回的订单号
     */
    void jumpActivity(Class clazz, String orderNo);

    /**
     * Takes no arguments. Unlike setOrderNo and jumpActivity, it passes no order number or target
     * Activity to the view.
     */
    void breakOpenEcc();
}
