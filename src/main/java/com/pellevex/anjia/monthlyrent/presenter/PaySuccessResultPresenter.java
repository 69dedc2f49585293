/*
 * Declares the request for the result of a completed payment.
 */
package com.pellevex.anjia.monthlyrent.presenter;

public interface PaySuccessResultPresenter {
    /**
     * 获取支付成功结果
     */
    void getPaySuccessResult();
}
