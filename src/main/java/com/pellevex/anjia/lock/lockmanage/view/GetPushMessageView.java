/*
 * Callback contract for a screen that shows push messages, receiving either the fetched message
 * list or failure text.
 */
package com.pellevex.anjia.lock.lockmanage.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.lock.dto.GetPushMessageDto;

import java.util.List;

/**
 * @Description:    获取推送信息界面
 */

public interface GetPushMessageView extends BaseView {
    void getPushMessageSuccess(List<GetPushMessageDto> list);

    void getPushMessageFailure(String result);

}
