/*
 * Declares the single request that places an access card order.
 */
package com.pellevex.anjia.entranceguard.presenter;

public interface OrderAccessCardPresenter {

    /**
     * 下单接口
     *
     */
    void orderAccessCard();

}
