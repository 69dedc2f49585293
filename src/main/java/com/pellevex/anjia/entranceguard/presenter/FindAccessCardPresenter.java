/*
 * Abstract presenter declaring the request for the user's access cards by room.
 */
package com.pellevex.anjia.entranceguard.presenter;

public abstract class FindAccessCardPresenter extends BasePresenter {

    /**
     * 获取我的门禁卡列表
     *
     */
    public abstract void getMyAccessCard(String roomNumber, String authencateType, String userType);

}
