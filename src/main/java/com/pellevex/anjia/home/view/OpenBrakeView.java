/*
 * Screen contract for the open request: progress display, user name and license input, and
 * status-coded success or failure.
 */
package com.pellevex.anjia.home.view;

import com.pellevex.anjia.dto.OpenBrakeDto;

public interface OpenBrakeView {
    void showProgress(String msg);
    void dismissProgress();
    String getUserName();
    String getLicense();
    void Success(int status,OpenBrakeDto dto);
    void Fail(String msg,int status);
}
