/*
 * Plain holder for one door access device. It carries a record id, creation and modification
 * times, a use type, a version, the owning community, the access point's name and number, and the
 * device's type, name, equipment version, MAC and status, plus a room number. It is not
 * Serializable, unlike several sibling holders, so it cannot be put into an Intent as a
 * Serializable extra.
 */
package com.pellevex.anjia.home.dto;

/**
 * 智能设备（门禁）。
 */
public class EquipmentDto {
    private int id;
    /**
     * The times are kept as raw long numbers; nothing here converts them to dates.
     */
    private long createDate;
    private long modifyDate;
    /**
     * useType is a primitive int, so an unset value reads as 0 and cannot be told apart from a
     * real 0.
     */
    private int useType;
    /**
     * version and equipmentVersion are two separate strings, and nothing links them.
     */
    private String version;
    private String communityName;
    private String communityNumber;
    /**
     * midCommunityNumber is a field of its own beside communityNumber; nothing here relates the
     * two.
     */
    private String midCommunityNumber;
    private String communityBuildingId;
    private String accessName;
    private String accessNumber;
    private String equipmentType;
    private String equipmentName;
    private String equipmentVersion;
    /**
     * The MAC is kept as a string in whatever form it arrives; it is not parsed or normalised
     * here.
     */
    private String equipmentMac;
    /**
     * The status is free text, not an enum, so any value passes through unchecked.
     */
    private String equipmentStatus;
    /**
     * This field is named roomNum, while the binding holder uses roomNumber, so any mapping must
     * use each exact name.
     */
    private String roomNum;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public long getModifyDate() {
        return modifyDate;
    }

    public void setModifyDate(long modifyDate) {
        this.modifyDate = modifyDate;
    }

    public int getUseType() {
        return useType;
    }

    public void setUseType(int useType) {
        this.useType = useType;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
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

    public String getMidCommunityNumber() {
        return midCommunityNumber;
    }

    public void setMidCommunityNumber(String midCommunityNumber) {
        this.midCommunityNumber = midCommunityNumber;
    }

    public String getCommunityBuildingId() {
        return communityBuildingId;
    }

    public void setCommunityBuildingId(String communityBuildingId) {
        this.communityBuildingId = communityBuildingId;
    }

    public String getAccessName() {
        return accessName;
    }

    public void setAccessName(String accessName) {
        this.accessName = accessName;
    }

    public String getAccessNumber() {
        return accessNumber;
    }

    public void setAccessNumber(String accessNumber) {
        this.accessNumber = accessNumber;
    }

    public String getEquipmentType() {
        return equipmentType;
    }

    public void setEquipmentType(String equipmentType) {
        this.equipmentType = equipmentType;
    }

    public String getEquipmentName() {
        return equipmentName;
    }

    public void setEquipmentName(String equipmentName) {
        this.equipmentName = equipmentName;
    }

    public String getEquipmentVersion() {
        return equipmentVersion;
    }

    public void setEquipmentVersion(String equipmentVersion) {
        this.equipmentVersion = equipmentVersion;
    }

    public String getEquipmentMac() {
        return equipmentMac;
    }

    public void setEquipmentMac(String equipmentMac) {
        this.equipmentMac = equipmentMac;
    }

    public String getEquipmentStatus() {
        return equipmentStatus;
    }

    public void setEquipmentStatus(String equipmentStatus) {
        this.equipmentStatus = equipmentStatus;
    }

    public String getRoomNum() {
        return roomNum;
    }

    public void setRoomNum(String roomNum) {
        this.roomNum = roomNum;
    }
}
