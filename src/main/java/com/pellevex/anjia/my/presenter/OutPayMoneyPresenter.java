package com.pellevex.anjia.my.presenter;

/**
 * 鸿基金捐款：按 view 选的方式（1 微信，2 支付宝）支付 view 填的金额。
 */
public interface OutPayMoneyPresenter {
    void hjjPay();
}
