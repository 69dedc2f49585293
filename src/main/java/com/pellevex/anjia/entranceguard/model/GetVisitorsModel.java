/*
 * Declares two visitor queries: a paged list filtered by visitor status, and the list of
 * blacklisted guests. Each has its own listener, which receives the whole BaseDto on success or a
 * message on failure.
 */
package com.pellevex.anjia.entranceguard.model;

import com.pellevex.anjia.dto.BaseDto;
import com.pellevex.anjia.vo.BaseVo;

public interface GetVisitorsModel {
    /**
     * The page position and size travel with the status filter alongside the common BaseVo fields.
     */
    void getVisitors(int pageIndex, int pageSize,String visitorsStatus, BaseVo baseVo, OnGetVisitorsListener listener);
    interface OnGetVisitorsListener{
        void getVisitorsSuccess(BaseDto baseDto);
        void getVisitorsFailuer(String msg);
    }

    /**
     * Takes no paging or status arguments, only the BaseVo.
     */
    void getBlacklistGuest(BaseVo baseVo, OnGetBlacklistGuestsListener listener);

    interface OnGetBlacklistGuestsListener{
        void getBlacklistGuestSuccess(BaseDto baseDto);
        void getBlacklistGuestFailuer(String msg);
    }


}
