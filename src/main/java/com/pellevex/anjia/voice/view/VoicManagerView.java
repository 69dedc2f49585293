/*
 * Callbacks a screen implements to supply an item id for deleting a voice and to hear whether
 * deletion worked.
 */
package com.pellevex.anjia.voice.view;

import com.pellevex.anjia.base.BaseView;

public interface VoicManagerView extends BaseView {
    public String getId();
    public void deleteVoiceSuccess(String message);
    public void deleteVoiceFailuer(String message);
}
