/*
 * Declares paging load, refresh and blacklist queries for visitor records.
 */
package com.pellevex.anjia.entranceguard.presenter;

/**
 *  获取我预订过的访客记录
 */

public interface GetVisitorsPresenter {
    void addVisitors();

    void refresVisitors();

    void getBlacklistGuest();
}
