/*
 * Request for an invite link and a temporary password. All four fields are Strings fixed by the
 * constructor.
 */
package com.pellevex.anjia.entranceguard.vo;

import com.pellevex.anjia.vo.BaseVo;

/**
 * 邀请访客：获取分享链接和临时密码；sendType为WECHAT、QICQ或SMS。
 */
public class SendAccessBarcodeVo extends BaseVo {
    private String accessUserId;
    /**
     * sendType picks the channel, and nothing here rejects values outside the three listed.
     */
    private String sendType;
    private String userType;
    private String roomNumber;

    /**
     * The order is accessUserId, sendType, userType, roomNumber, so the channel value goes between
     * the user id and the user type.
     */
    public SendAccessBarcodeVo(String accessUserId, String sendType, String userType, String roomNumber) {
        this.accessUserId = accessUserId;
        this.sendType = sendType;
        this.userType = userType;
        this.roomNumber = roomNumber;
    }

    public String getAccessUserId() {
        return accessUserId;
    }

    public void setAccessUserId(String accessUserId) {
        this.accessUserId = accessUserId;
    }

    public String getSendType() {
        return sendType;
    }

    public void setSendType(String sendType) {
        this.sendType = sendType;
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
