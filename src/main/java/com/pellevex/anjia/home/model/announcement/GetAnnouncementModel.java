/*
 * Asynchronous announcement request contract: the listener receives the whole BaseDto on success
 * or an error text otherwise.
 */
package com.pellevex.anjia.home.model.announcement;

import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.vo.BaseVo;

public interface GetAnnouncementModel {
    void getAnnouncement(BaseVo baseVo,GetAnnouncementListener listener);
    interface GetAnnouncementListener {
        void onGetAnnouncementSuccess(BaseDto baseDto);
        void onGetAnnouncementFailuer(String err);
    }
}
