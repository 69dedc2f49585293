/*
 * Declares loading the cloud style and downloading a cloud voice file.
 */
package com.pellevex.anjia.home.presenter.main;

public interface LoadCloudStylePresenter {
    void loadCloudStyle();
    void downloadCloudVoice(String cloudVoiceUrl);
}
