/*
 * Receives a version-info request's outcome: a VersionDto, or a response code with its error.
 */
package com.pellevex.anjia.home.activities.welcome.view;

import com.pellevex.anjia.dto.VersionDto;

public interface WelcomeView {
    void onGetVersionInfoSuccess(VersionDto versionDto);
    void onGetVersionInfoFailure(String responseCode, Throwable t);
}
