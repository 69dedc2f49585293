/*
 * Query body for a room's member answer settings. It has only the implicit no-argument
 * constructor, so all three fields stay null until their setters are called.
 */
package com.pellevex.anjia.entranceguard.vo;

import com.pellevex.anjia.vo.BaseVo;

/**
 * 查询房间成员的应答设置。
 */
public class AnwserVo extends BaseVo {
    private String accessUserId;
    private String userType;
    private String roomNumber;

    public String getAccessUserId() {
        return accessUserId;
    }

    public void setAccessUserId(String accessUserId) {
        this.accessUserId = accessUserId;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getRoomNumber() {
        return roomNumber;
    }

    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }
}
