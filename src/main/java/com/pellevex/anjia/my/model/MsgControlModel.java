/*
 * Contract for the user's message inbox. One call fetches messages together with the unread count;
 * the other applies an operation, such as a delete, to given message ids. Each call answers
 * through its own listener.
 */
package com.pellevex.anjia.my.model;

import com.pellevex.anjia.my.dto.MessageDto;
import com.pellevex.anjia.vo.GetMsgVo;

import java.util.List;

public interface MsgControlModel {

    void getMyMessage(GetMsgVo vo, GetMyMessageListener listener);

    void operateMessage(String msgId, String type, OperateMessageListener listener);

    public interface GetMyMessageListener {
        public void getMyMessageSuccess(List<MessageDto> list, int unRead);

        public void getMyMessageFailure(String msg);
    }

    public interface OperateMessageListener {
        public void operateMessageSuccess();

        public void operateMessageFailure(String msg);
    }

}
