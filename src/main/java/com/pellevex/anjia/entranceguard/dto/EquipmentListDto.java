/*
 * Describes one room in the WiFi access device list: the resident and their type, the community
 * and room, and the access points that resident may use as UserAccessListDto entries. It only
 * holds values, which callers set and read back as they are.
 */
package com.pellevex.anjia.entranceguard.dto;

import java.io.Serializable;
import java.util.List;

/**
 * WiFi门禁设备列表中的一个房间：住户类型、姓名、小区与门禁点。
 */
public class EquipmentListDto implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * This is a primitive, so it reads 0 when never set, which lies outside the 1 to 3 codes in
     * the note.
     */
    private int userType;// 1业主 2家属 3租客
    private String realName;
    private String communityName;
    private String communityNumber;
    private String roomNumber;
    /**
     * Null until set. The getter hands out the stored list itself, not a copy.
     */
    private List<UserAccessListDto> userAccessList;

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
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

    public List<UserAccessListDto> getUserAccessList() {
        return userAccessList;
    }

    public void setUserAccessList(List<UserAccessListDto> userAccessList) {
        this.userAccessList = userAccessList;
    }
}
