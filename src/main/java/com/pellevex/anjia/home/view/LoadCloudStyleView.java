/*
 * Screen contract: supplies a button type, then receives a downloaded file path, the loaded style
 * DTO, or a failure message.
 */
package com.pellevex.anjia.home.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.home.dto.LoadCloudStyleDto;

public interface LoadCloudStyleView extends BaseView {
    String getButtonType();
    void downloadSuccess(String path);
    void loadCloudStyleFailure(String msg);
    void loadCloudStyleSuccess(LoadCloudStyleDto result);

}
