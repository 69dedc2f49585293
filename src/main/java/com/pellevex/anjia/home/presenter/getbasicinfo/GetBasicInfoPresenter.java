/*
 * Lists the requests for server settings, car and user info, smart devices and user messages.
 */
package com.pellevex.anjia.home.presenter.getbasicinfo;

import com.pellevex.anjia.vo.GetMsgVo;

public interface GetBasicInfoPresenter {
    void reqServiceAddress();
    void reqUserCarInfo();
    void reqUserInfo();
    void reqSmartDevice();
    void getMyMessage(GetMsgVo getMsgVo);
}
