/*
 * Contract for fetching push messages: the caller passes a request VO and a listener that receives
 * either the parsed message list or a failure text.
 */
package com.pellevex.anjia.lock.lockmanage.model;

import com.pellevex.anjia.lock.dto.GetPushMessageDto;
import com.pellevex.anjia.lock.lockmanage.vo.GetPushMessageVo;

import java.util.List;

public interface GetPushMessageModel {
    interface GetPushMessageListener{
        void getPushMessageSuccess(List<GetPushMessageDto> list);
        void getPushMessageFailure(String msg);
    }
    void getPushMessage(GetPushMessageVo vo,GetPushMessageListener listener);

}
