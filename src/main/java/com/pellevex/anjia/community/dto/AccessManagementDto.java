/*
 * Holds one door-access device record as plain fields, with one getter and one setter per field,
 * and implements Serializable so instances can be written through Java object serialization. No
 * method validates or derives anything: each setter stores its argument as given and each getter
 * returns the stored value. Callers therefore own every consistency rule between fields, such as
 * building and unit.
 */
package com.pellevex.anjia.community.dto;

import java.io.Serializable;

/**
 * Every field is a primitive or a String, so Java serialization has no nested objects to walk. A
 * field left unset reads back as 0 for the int and long fields and as null for the String fields,
 * so a stored 0 cannot be told apart from a value that was never set.
 */
public class AccessManagementDto implements Serializable{
    private int accessIndex;//门禁索引
    private String accessName;//门禁名称
    private int accessNum;//门禁数量
    private int accessType;//门禁类型
    private String bluetoothMac;//蓝牙mac地址
    private int building;//门禁所属楼栋
    private String communityNumber;//小区编号
    /**
     * Both timestamps are plain long values with no conversion here, so whatever unit the producer
     * used passes through unchanged; an unset one reads as 0.
     */
    private long createDate;//创建时间
    private int id;
    /**
     * The password-related strings are stored and returned exactly as given, with no trimming,
     * checking or masking.
     */
    private String initialManagerPassword;//初始手机管理员密码
    private String managerPassword;//手机管理员密码
    private long modifyDate;//修改时间
    private String qrcodeUrl;//二维码链接内容
    private String sn;//门禁的序列号
    private int status;//门禁状态
    /**
     * Like status, syncStatus is an int with no range check, so any value, including a negative
     * one, is accepted and returned.
     */
    private int syncStatus;
    private String tempPassword;//进门密码
    private int unit;//门禁所属单元
    private String unlockPassword;//开门密码
    private int version;//版本
    /**
     * Building and unit are ints here, while the room and bill records in this package hold them
     * as Strings, so moving values between them needs a conversion.
     */
    public int getUnit() {
        return unit;
    }
    public void setUnit(int unit) {
        this.unit = unit;
    }
    public int getBuilding() {
        return building;
    }
    public void setBuilding(int building) {
        this.building = building;
    }
    public int getAccessIndex() {
        return accessIndex;
    }
    public void setAccessIndex(int accessIndex) {
        this.accessIndex = accessIndex;
    }
    public String getAccessName() {
        return accessName;
    }
    public void setAccessName(String accessName) {
        this.accessName = accessName;
    }
    public int getAccessNum() {
        return accessNum;
    }
    public void setAccessNum(int accessNum) {
        this.accessNum = accessNum;
    }
    public int getAccessType() {
        return accessType;
    }
    public void setAccessType(int accessType) {
        this.accessType = accessType;
    }
    public String getBluetoothMac() {
        return bluetoothMac;
    }
    public void setBluetoothMac(String bluetoothMac) {
        this.bluetoothMac = bluetoothMac;
    }
    public String getCommunityNumber() {
        return communityNumber;
    }
    public void setCommunityNumber(String communityNumber) {
        this.communityNumber = communityNumber;
    }
    public long getCreateDate() {
        return createDate;
    }
    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public String getInitialManagerPassword() {
        return initialManagerPassword;
    }
    public void setInitialManagerPassword(String initialManagerPassword) {
        this.initialManagerPassword = initialManagerPassword;
    }
    public String getManagerPassword() {
        return managerPassword;
    }
    public void setManagerPassword(String managerPassword) {
        this.managerPassword = managerPassword;
    }
    public long getModifyDate() {
        return modifyDate;
    }
    public void setModifyDate(long modifyDate) {
        this.modifyDate = modifyDate;
    }
    public String getQrcodeUrl() {
        return qrcodeUrl;
    }
    public void setQrcodeUrl(String qrcodeUrl) {
        this.qrcodeUrl = qrcodeUrl;
    }
    public String getSn() {
        return sn;
    }
    public void setSn(String sn) {
        this.sn = sn;
    }
    public int getStatus() {
        return status;
    }
    public void setStatus(int status) {
        this.status = status;
    }
    public int getSyncStatus() {
        return syncStatus;
    }
    public void setSyncStatus(int syncStatus) {
        this.syncStatus = syncStatus;
    }
    public String getTempPassword() {
        return tempPassword;
    }
    public void setTempPassword(String tempPassword) {
        this.tempPassword = tempPassword;
    }
    public String getUnlockPassword() {
        return unlockPassword;
    }
    public void setUnlockPassword(String unlockPassword) {
        this.unlockPassword = unlockPassword;
    }
    public int getVersion() {
        return version;
    }
    public void setVersion(int version) {
        this.version = version;
    }

}
