/*
 * Declares the single request that fetches an access card price.
 */
package com.pellevex.anjia.entranceguard.presenter;

public interface GetAccessCardPricePresenter {

    void getAccessCardPrice();

}
