/*
 * Holds one vehicle plate's gate-opening record and also serves as an xUtils database entity, so
 * one object is both filled from data and stored as a row of open_brake_license_plate_table.
 * Fields marked @Column become table columns, while deviceType and smartVoiceRecord live only in
 * memory. The accessors read and write the fields directly, with no validation or copying. The row
 * key id is assigned by the database on insert.
 */
package com.pellevex.anjia.home.dto;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 车牌信息
 */
@Table(name = "open_brake_license_plate_table")
public class LicensePlateDto implements Serializable {
private String deviceType;//设备类型
    /**
     * Also kept in memory only. When the object is serialized, each element of this list must
     * itself be Serializable, or writing fails with NotSerializableException.
     */
    private List<SmartVoiceRecord> smartVoiceRecord;
    @Column(name = "open_time")
    private Date openTime;//车牌进入开道闸时间
    /**
     * The getter is isOpen() and the setter is setOpen(), so the bean property is named open even
     * though the column is is_open.
     */
    @Column(name = "is_open")
    private boolean isOpen;//车牌是否为开道闸状态
    @Column(name = "timeout_peroid")
    private int timeoutPeroid;//车牌过期时间

    /**
     * Column names mix styles (License_plate_number, devoluteEndTime, his_no), and each is the
     * exact stored column name. Renaming one points the field at a different column in existing
     * databases.
     */
    @Column(name = "License_plate_number")
    private String LicensePlateNumber;//车牌号码

    @Column(name = "user_name")
    private String userName;

    @Column(name = "devoluteEndTime")
    private Date devoluteEndTime;//下发结束时间

    @Column(name = "devoluteStartTime")
    private Date devoluteStartTime;//下发开始时间

    /**
     * A raw long, unlike the Date fields around it. This class does not fix its unit or epoch.
     */
    @Column(name = "expireTime")
    private long expireTime;//时间戳

    @Column(name = "isVerification")
    private boolean isVerification;//判断是否贵宾车

    @Column(name = "his_no")
    private String hisNo;//下发指令流水号

    /**
     * Held as a String and not the table key. The primary key is id below.
     */
    @Column(name = "License_plate_id")
    private String LicensePlateId;//车牌自增ID
    /**
     * Generated by the database, so it stays 0 until the object is saved. Code that updates or
     * deletes a row through this key needs an instance that was saved or loaded.
     */
    @Column(name = "id",isId = true,autoGen = true) //设置自增
    private int id;
    @Column(name = "lockNumber")
    private int lockNumber;
    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public List<SmartVoiceRecord> getSmartVoiceRecord() {
        return smartVoiceRecord;
    }

    public void setSmartVoiceRecord(List<SmartVoiceRecord> smartVoiceRecord) {
        this.smartVoiceRecord = smartVoiceRecord;
    }

    public Date getOpenTime() {
        return openTime;
    }

    public void setOpenTime(Date openTime) {
        this.openTime = openTime;
    }

    public boolean isOpen() {
        return isOpen;
    }

    /**
     * The parameter is open, but it writes the isOpen field, which backs both the getter and the
     * is_open column.
     */
    public void setOpen(boolean open) {
        isOpen = open;
    }

    public int getTimeoutPeroid() {
        return timeoutPeroid;
    }

    public void setTimeoutPeroid(int timeoutPeroid) {
        this.timeoutPeroid = timeoutPeroid;
    }

    public String getLicensePlateNumber() {
        return LicensePlateNumber;
    }

    public void setLicensePlateNumber(String licensePlateNumber) {
        LicensePlateNumber = licensePlateNumber;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Date getDevoluteEndTime() {
        return devoluteEndTime;
    }

    public void setDevoluteEndTime(Date devoluteEndTime) {
        this.devoluteEndTime = devoluteEndTime;
    }

    public Date getDevoluteStartTime() {
        return devoluteStartTime;
    }

    public void setDevoluteStartTime(Date devoluteStartTime) {
        this.devoluteStartTime = devoluteStartTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public boolean isVerification() {
        return isVerification;
    }

    public void setVerification(boolean verification) {
        isVerification = verification;
    }

    public String getHisNo() {
        return hisNo;
    }

    public void setHisNo(String hisNo) {
        this.hisNo = hisNo;
    }

    public String getLicensePlateId() {
        return LicensePlateId;
    }

    public void setLicensePlateId(String licensePlateId) {
        LicensePlateId = licensePlateId;

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLockNumber() {
        return lockNumber;
    }

    public void setLockNumber(int lockNumber) {
        this.lockNumber = lockNumber;
    }
}
