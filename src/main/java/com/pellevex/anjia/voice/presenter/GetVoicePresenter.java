/*
 * Presenter contract: a single call that loads the voice list for the view.
 */
package com.pellevex.anjia.voice.presenter;

public interface GetVoicePresenter {
    void getVoices();
}
