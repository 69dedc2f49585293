/*
 * Supplies status and ver, then receives the rooms in several shapes at once: members grouped by a
 * string key, a flat room list, the rooms beans and the whole RoomAllDto, with card counters and a
 * flag.
 */
package com.pellevex.anjia.community.view;

import com.pellevex.anjia.base.BaseView;
import com.pellevex.anjia.community.dto.MyRoomsDto;
import com.pellevex.anjia.community.dto.RoomAllDto;
import com.pellevex.anjia.community.dto.RoomDto;

import java.util.List;
import java.util.Map;

/**
 * 我的房间（按房间分组的成员及房间列表）
 */
public interface GetRoomsView extends BaseView {

    String getStatus();

    String getVer();

    void getMyRoomSuccess(Map<String, List<MyRoomsDto>> roomMaps, List<RoomDto> allRoom, List<RoomAllDto.RoomsBean> rooms,
                          int unverifiedAccessCard, int verifiedAccessCardTotal, boolean isNewRequestFirst, RoomAllDto roomAllDto);

    void getMyRoomFailure(String msg);
}
