/*
 * Carries a resident's binding to a community room, together with the list of access points in
 * that community. The binding covers the property, the contact, the community, the parts of the
 * room address, the authorization window and the room binding number. Every setter returns this,
 * so values can be chained, as in new CommunityAccessListDto().setBuilding(b).setUnit(u). The
 * nested CommunityAccessDto holds one access point's id, name, type, number, Bluetooth MAC and a
 * selection flag, with the same chaining setters.
 */
package com.pellevex.anjia.entranceguard.dto;

import com.pellevex.anjia.dto.BaseDto;

import java.util.List;

public class CommunityAccessListDto extends BaseDto {
    private String propertyName;// 物业名称
    private String userName;// 物业联系人
    private String nickName;// 用户真实姓名
    private String communityName;// 小区名称
    private String communityNumber;// 小区编号
    /**
     * roomNumber is stored apart from the building, unit, floor and room parts. Nothing in this
     * class derives one from the others or keeps them consistent.
     */
    private String roomNumber;// 房间号
    private String building;
    private String unit;
    private String floor;
    private String room;
    /**
     * Both authorization dates are kept as raw strings, and no format is checked here.
     */
    private String authorizeStartDate;//授权开始日期
    private String authorizeEndDate;//授权结束日期
    private String roomBoundNumber;//房间绑定编号
    /**
     * This is null until setAccessList is called. getAccessList returns this same list object, so
     * changes made through it show in this DTO.
     */
    private List<CommunityAccessDto> accessList;//小区门禁点列表

    public String getPropertyName() {
        return propertyName;
    }

    public CommunityAccessListDto setPropertyName(String propertyName) {
        this.propertyName = propertyName;
        return this;
    }

    public String getUserName() {
        return userName;
    }

    public CommunityAccessListDto setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    public String getNickName() {
        return nickName;
    }

    public CommunityAccessListDto setNickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    public String getCommunityName() {
        return communityName;
    }

    public CommunityAccessListDto setCommunityName(String communityName) {
        this.communityName = communityName;
        return this;
    }

    public String getCommunityNumber() {
        return communityNumber;
    }

    public CommunityAccessListDto setCommunityNumber(String communityNumber) {
        this.communityNumber = communityNumber;
        return this;
    }

    public String getRoomNumber() {
        return roomNumber;
    }

    public CommunityAccessListDto setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
        return this;
    }

    public String getBuilding() {
        return building;
    }

    public CommunityAccessListDto setBuilding(String building) {
        this.building = building;
        return this;
    }

    public String getUnit() {
        return unit;
    }

    public CommunityAccessListDto setUnit(String unit) {
        this.unit = unit;
        return this;
    }

    public String getFloor() {
        return floor;
    }

    public CommunityAccessListDto setFloor(String floor) {
        this.floor = floor;
        return this;
    }

    public String getRoom() {
        return room;
    }

    public CommunityAccessListDto setRoom(String room) {
        this.room = room;
        return this;
    }

    public String getAuthorizeStartDate() {
        return authorizeStartDate;
    }

    public CommunityAccessListDto setAuthorizeStartDate(String authorizeStartDate) {
        this.authorizeStartDate = authorizeStartDate;
        return this;
    }

    public String getAuthorizeEndDate() {
        return authorizeEndDate;
    }

    public CommunityAccessListDto setAuthorizeEndDate(String authorizeEndDate) {
        this.authorizeEndDate = authorizeEndDate;
        return this;
    }

    public String getRoomBoundNumber() {
        return roomBoundNumber;
    }

    public CommunityAccessListDto setRoomBoundNumber(String roomBoundNumber) {
        this.roomBoundNumber = roomBoundNumber;
        return this;
    }

    public List<CommunityAccessDto> getAccessList() {
        return accessList;
    }

    public CommunityAccessListDto setAccessList(List<CommunityAccessDto> accessList) {
        this.accessList = accessList;
        return this;
    }

    /**
     * Static, so instances can be created without an outer CommunityAccessListDto. Its setters
     * also return this for chaining.
     */
    public static class CommunityAccessDto {
        /**
         * A primitive long, so an id that was never set reads as 0 rather than null.
         */
        private long id;// 门禁点
        private String accessName;// 门禁名称
        private String accessType;// 门禁类型
        private String accessNum;// 门禁编号
        private String bluetoothMac;// 门禁蓝牙MAC
        /**
         * A String flag, not a boolean. This class gives its values no meaning and only stores and
         * returns them.
         */
        private String isSelector;

        public String getIsSelector() {
            return isSelector;
        }

        public CommunityAccessDto setIsSelector(String isSelector) {
            this.isSelector = isSelector;
            return this;
        }

        public long getId() {
            return id;
        }

        public CommunityAccessDto setId(long id) {
            this.id = id;
            return this;
        }

        public String getAccessName() {
            return accessName;
        }

        public CommunityAccessDto setAccessName(String accessName) {
            this.accessName = accessName;
            return this;
        }

        public String getAccessType() {
            return accessType;
        }

        public CommunityAccessDto setAccessType(String accessType) {
            this.accessType = accessType;
            return this;
        }

        public String getAccessNum() {
            return accessNum;
        }

        public CommunityAccessDto setAccessNum(String accessNum) {
            this.accessNum = accessNum;
            return this;
        }

        public String getBluetoothMac() {
            return bluetoothMac;
        }

        public CommunityAccessDto setBluetoothMac(String bluetoothMac) {
            this.bluetoothMac = bluetoothMac;
            return this;
        }
    }
}
