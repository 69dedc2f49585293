/*
 * Contract for requesting a device's voice list, with results delivered through a listener.
 */
package com.pellevex.anjia.voice.model;

import com.pellevex.anjia.vo.GetVoiceVo;

public interface GetVoiceModel {
    void getVoices(GetVoiceVo getVoiceVo,GetVoiceModelImpl.GetVoiceListListener listener);
}
