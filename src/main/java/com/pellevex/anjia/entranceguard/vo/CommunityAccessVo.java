/*
 * Query body holding only the room's bound number. The constructor sets it, and the setter can
 * replace it later.
 */
package com.pellevex.anjia.entranceguard.vo;

import com.pellevex.anjia.vo.BaseVo;

/**
 * 查询房间的小区门禁。
 */
public class CommunityAccessVo extends BaseVo {
    private String roomBoundNumber;

    public CommunityAccessVo(String roomBoundNumber) {
        this.roomBoundNumber = roomBoundNumber;
    }

    public String getRoomBoundNumber() {
        return roomBoundNumber;
    }

    public void setRoomBoundNumber(String roomBoundNumber) {
        this.roomBoundNumber = roomBoundNumber;
    }
}
