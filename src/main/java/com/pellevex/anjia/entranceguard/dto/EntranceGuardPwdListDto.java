/*
 * A Serializable wrapper for a list of door-lock password records. Each record describes one
 * access point in a community: its Bluetooth MAC, type, room index, room number and building,
 * unit, floor and room location, name and number, the password set for it, and who set it and
 * when. Setters return this for chaining. toString prints every field except accessType and
 * roomIndex.
 */
package com.pellevex.anjia.entranceguard.dto;

import com.pellevex.anjia.dto.BaseDto;

import java.io.Serializable;
import java.util.List;

public class EntranceGuardPwdListDto extends BaseDto implements Serializable {
    /**
     * This is null until setPassList is called, so callers iterating getPassList must check for
     * null.
     */
    private List<EntranceGuardPwdDto> passList;

    public List<EntranceGuardPwdDto> getPassList() {
        return passList;
    }

    public EntranceGuardPwdListDto setPassList(List<EntranceGuardPwdDto> passList) {
        this.passList = passList;
        return this;
    }

    /**
     * Both this record and the outer wrapper implement Serializable. A whole wrapper can therefore
     * go into an Intent or Bundle as one extra, provided the list implementation stored in
     * passList is serializable too.
     */
    public static class EntranceGuardPwdDto implements Serializable {
        private String communityNumber;
        private String communityName;// 小区名称
        private String bluetoothMac;// 门锁蓝牙MAC地址
        private int accessType;// 门禁类型,1:普通门锁 ,2:单元门锁,3:小区门锁,4:人行通道
        private String roomNumber;// 房间号码
        private String roomIndex;// 房间/单元门锁索引
        private String building;
        private String unit;
        private String floor;       // 所关联门禁 的楼栋，单元，楼层
        private String room;
        private String accessName;// 门禁名称
        /**
         * A primitive long, so an unset access number reads as 0. toString still wraps it in
         * quotes like the string fields.
         */
        private long accessNum;// 门禁点
        private String passwd;// 门禁设定密码
        /**
         * The set date is kept as a raw string, and no format is parsed here.
         */
        private String setPassDate;// 申请时间
        private String setPassUserName;// 设置人姓名

        public String getCommunityNumber() {
            return communityNumber;
        }

        public EntranceGuardPwdDto setCommunityNumber(String communityNumber) {
            this.communityNumber = communityNumber;
            return this;
        }

        public String getCommunityName() {
            return communityName;
        }

        public EntranceGuardPwdDto setCommunityName(String communityName) {
            this.communityName = communityName;
            return this;
        }

        public String getBluetoothMac() {
            return bluetoothMac;
        }

        public EntranceGuardPwdDto setBluetoothMac(String bluetoothMac) {
            this.bluetoothMac = bluetoothMac;
            return this;
        }

        public int getAccessType() {
            return 1;
        }

        public EntranceGuardPwdDto setAccessType(int accessType) {
            this.accessType = accessType;
            return this;
        }

        public String getRoomNumber() {
            return roomNumber;
        }

        public EntranceGuardPwdDto setRoomNumber(String roomNumber) {
            this.roomNumber = roomNumber;
            return this;
        }

        public String getRoomIndex() {
            return roomIndex;
        }

        public EntranceGuardPwdDto setRoomIndex(String roomIndex) {
            this.roomIndex = roomIndex;
            return this;
        }

        public String getAccessName() {
            return accessName;
        }

        public EntranceGuardPwdDto setAccessName(String accessName) {
            this.accessName = accessName;
            return this;
        }

        public long getAccessNum() {
            return accessNum;
        }

        public EntranceGuardPwdDto setAccessNum(long accessNum) {
            this.accessNum = accessNum;
            return this;
        }

        public String getPasswd() {
            return passwd;
        }

        public EntranceGuardPwdDto setPasswd(String passwd) {
            this.passwd = passwd;
            return this;
        }

        public String getSetPassDate() {
            return setPassDate;
        }

        public EntranceGuardPwdDto setSetPassDate(String setPassDate) {
            this.setPassDate = setPassDate;
            return this;
        }

        public String getSetPassUserName() {
            return setPassUserName;
        }

        public EntranceGuardPwdDto setSetPassUserName(String setPassUserName) {
            this.setPassUserName = setPassUserName;
            return this;
        }

        public String getBuilding() {
            return building;
        }

        public EntranceGuardPwdDto setBuilding(String building) {
            this.building = building;
            return this;
        }

        public String getUnit() {
            return unit;
        }

        public EntranceGuardPwdDto setUnit(String unit) {
            this.unit = unit;
            return this;
        }

        public String getFloor() {
            return floor;
        }

        public EntranceGuardPwdDto setFloor(String floor) {
            this.floor = floor;
            return this;
        }

        public String getRoom() {
            return room;
        }

        public EntranceGuardPwdDto setRoom(String room) {
            this.room = room;
            return this;
        }

        @Override
        public String toString() {
            // String concatenation turns a null field into the text null. For example, an unset
            // building prints as building='null'.
            return "EntranceGuardPwdDto{" +
                    "communityNumber='" + communityNumber + '\'' +
                    ", communityName='" + communityName + '\'' +
                    ", bluetoothMac='" + bluetoothMac + '\'' +
                    ", accessName='" + accessName + '\'' +
                    ", accessNum='" + accessNum + '\'' +
                    ", roomNumber='" + roomNumber + '\'' +
                    ", passwd='" + passwd + '\'' +
                    ", setPassDate='" + setPassDate + '\'' +
                    ", setPassUserName='" + setPassUserName + '\'' +
                    ", building='" + building + '\'' +
                    ", unit='" + unit + '\'' +
                    ", floor='" + floor + '\'' +
                    ", room='" + room + '\'' +
                    '}';
        }

    }
}
