/*
 * Declares the single request that fetches an access card's information.
 */
package com.pellevex.anjia.entranceguard.presenter;

public interface GetAccessCardInfoPresenter {

    /**
     * 获取门禁卡信息
     */
    void getAccessCardInfo();
}
