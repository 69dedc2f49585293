/*
 * Identifies the pending room bind application to delete by community number and room number,
 * passed to the constructor in that order.
 */
package com.pellevex.anjia.entranceguard.vo;

import com.pellevex.anjia.vo.BaseVo;

/**
 * 删除待审核的绑定房间申请。
 */
public class DelApplyBindRecordVo extends BaseVo {
    private String communityNumber;
    private String roomNumber;

    /**
     * Both arguments are Strings, so the compiler does not catch them being swapped.
     */
    public DelApplyBindRecordVo(String communityNumber, String roomNumber) {
        this.communityNumber = communityNumber;
        this.roomNumber = roomNumber;
    }

    public String getCommunityNumber() {
        return communityNumber;
    }

    public void setCommunityNumber(String communityNumber) {
        this.communityNumber = communityNumber;
    }

    public String getRoomNumber() {
        return roomNumber;
    }

    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }
}
