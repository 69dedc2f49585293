/*
 * Declares submission of access-card information; success carries no data, failure carries a
 * message.
 */
package com.pellevex.anjia.entranceguard.model;

import com.pellevex.anjia.entranceguard.vo.GetAccessCardInfoVo;

public interface GetAccessCardInfoModel {

    void getAccessCardInfo(GetAccessCardInfoVo getAccessCardInfoVo, GetAccessCardInfoListener listener);

    interface GetAccessCardInfoListener{
        void getAccessCardInfoSuccess();
        void getAccessCardInfoFailure(String msg);
    }
}
