/*
 * Contract for uploading a voice to a device; the nested listener receives either the server's
 * success message or a failure message.
 */
package com.pellevex.anjia.voice.model;

import com.pellevex.anjia.vo.SetVoiceByDeviceVo;

public interface SetVoiceByDeviceModel {
    interface SetVoiceByDeviceLinstener{
        void setVoiceByDeviceSuccess(String msg);
        void setVoiceByDeviceFailure(String msg);
    }

    void setVoiceByDevice(SetVoiceByDeviceVo setVoiceByDeviceVo, SetVoiceByDeviceModel.SetVoiceByDeviceLinstener listener);
}
