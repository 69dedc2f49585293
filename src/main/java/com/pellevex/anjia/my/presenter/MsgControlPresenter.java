/*
 * Declares message listing and a single-message operation chosen by type.
 */
package com.pellevex.anjia.my.presenter;

import com.pellevex.anjia.vo.GetMsgVo;

public interface MsgControlPresenter {
    void getMyMessage(GetMsgVo vo);
    void operateMessage(String msgId, String operateType);
}
