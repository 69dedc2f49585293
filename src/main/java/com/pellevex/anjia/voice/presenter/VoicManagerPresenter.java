/*
 * Presenter contract: a single call that deletes the voice the view identifies.
 */
package com.pellevex.anjia.voice.presenter;

public interface VoicManagerPresenter {
    void deleteVoice();
}
