/*
 * Contract for loading a cloud style and downloading a cloud voice by URL, each reporting to its
 * own listener.
 */
package com.pellevex.anjia.home.model.main;

import com.pellevex.anjia.home.Vo.LoadCloudStyleVo;
import com.pellevex.anjia.home.dto.LoadCloudStyleDto;

public interface LoadCloudStyleModel {
    void loadCloudStyle(LoadCloudStyleVo loadCloudStyleVo, LoadCloudStyleListener listener);

    void downloadCloudVoice(String url, DownloadListener listener);

    interface  LoadCloudStyleListener {
        void loadCloudStyleFailure(String msg);

        void loadCloudStyleSuccess(LoadCloudStyleDto dto);
    }

    /**
     * Download results have only a success callback; no failure method is declared.
     */
    interface  DownloadListener{
        void downloadSuccess(String result);
    }
}
