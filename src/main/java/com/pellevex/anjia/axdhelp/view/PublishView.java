/*
 * Contract for a publishing screen: the getters supply category, text, content type, voice file,
 * location, community number and attached images, and the result comes back through
 * onPublishSuccess or onPublishFailure.
 */
package com.pellevex.anjia.axdhelp.view;

import com.pellevex.anjia.base.BaseView;

import java.io.File;
import java.util.List;

public interface PublishView extends BaseView {

    long getClassifyId();

    String getContent();

    String getContentType();

    File getVoiceFile();

    String getPositioningInfo();

    String getCommunityNumber();

    List<File> getAssistImage();

    void onPublishSuccess(String data);

    void onPublishFailure(String errMsg);
}
