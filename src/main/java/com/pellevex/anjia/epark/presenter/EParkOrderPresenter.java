/*
 * Declares the request for the payment ways available to the user.
 */
package com.pellevex.anjia.epark.presenter;

public interface EParkOrderPresenter {

    /**
     * 获取支付列表
     */
    void getPayParameter();
}
