/*
 * Contract for deleting a voice; on success the listener gets the whole parsed reply, on failure
 * only a message.
 */
package com.pellevex.anjia.voice.model;

import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.vo.BaseVo;

public interface VoicManagerModel {
    void deleteVoiceDevice(BaseVo baseVo,VoicManagerListener voicManagerListener);

    interface VoicManagerListener{
        void deleteVoiceSuccess(BaseDto baseDtoComplex);
        void deleteVoiceFailuer(String msg);
    }
}
