/*
 * Supplies status and ver for the request, then receives the rooms list together with several
 * counters and a flag in one success call, or a failure message.
 */
package com.pellevex.anjia.community.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.community.dto.NewRoomsDto;

import java.util.List;

/**
 * 我的房间（新接口）
 */
public interface GetNewMyRoomsView extends BaseView {

    String getStatus();

    String getVer();

    void getNewMyRoomsSuccess(int maxTenementsCount, int refuseCount, int unverifiedAccessCard, boolean isNewRequestFirst,
                              int verifiedAccessCardTotal, int passCount, List<NewRoomsDto> list);

    void getNewMyRoomsFailure(String msg);
}
