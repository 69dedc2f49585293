/*
 * Screen contract for announcements: supplies version, city code, longitude and latitude, and
 * receives an AnnouncementDto list or a message.
 */
package com.pellevex.anjia.home.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.home.dto.AnnouncementDto;

import java.util.List;

public interface GetAnnouncementView extends BaseView {

    String getVersion();
    String getCityCode();
    double getLongitude();
    double getLatitude();
    void onGetAnnouncementSuccess(List<AnnouncementDto> list);
    void onGetAnnouncementFailuer(String msg);
}
