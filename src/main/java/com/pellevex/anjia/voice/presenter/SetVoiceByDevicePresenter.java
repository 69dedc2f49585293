/*
 * Presenter contract: a single call that sends the view's voice settings to a device.
 */
package com.pellevex.anjia.voice.presenter;

public interface SetVoiceByDevicePresenter {
    void setVoiceByDevice();
}
