/*
 * Declares deletion of a user's submitted bind application; on success the listener receives the
 * whole parsed response, on failure a message.
 */
package com.pellevex.anjia.entranceguard.model;

import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.vo.BaseVo;

public interface DelApplyBindRecordModel {
    void delApplyBindRecord(BaseVo baseVo, DelApplyBindRecordListener listener);

    interface DelApplyBindRecordListener{
        void delApplyBindRecordSuccess(BaseDto baseDto);
        void delApplyBindRecordFailuer(String msg);
    }
}
