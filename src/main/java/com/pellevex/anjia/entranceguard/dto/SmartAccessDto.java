/*
 * Describes one access point, either a unit door or a community gate. It holds the point's name,
 * number, type, unlock method, Bluetooth address, related access ids, selection flag,
 * authorization end date, and building and unit. Because it is Serializable, the whole object,
 * Date included, can travel as one Intent extra.
 */
package com.pellevex.anjia.entranceguard.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * 一个门禁点（单元门或小区门），可作为Intent的Serializable extra传递。
 */
public class SmartAccessDto implements Serializable {
    private static final long serialVersionUID = 1L;
    private long id;
    private String accessName;// 门禁名称
    private String accessNum;// 门禁编号
    /**
     * This is a primitive, so it reads 0 when never set. Only the value 1 is described, meaning a
     * unit door.
     */
    private int accessType;// 1单元门
    /**
     * This is boxed so that an unset method can be told apart from a real code. Unboxing a null
     * into an int throws a NullPointerException.
     */
    private Integer authencateAccessType;// 开门认证方式，可为null
    private String bluetoothMac;
    /**
     * All the ids sit in one string joined by commas, and callers must split it themselves.
     */
    private String accessList;// 逗号分隔的门禁id
    /**
     * This is a string, not a boolean, and nothing here says which values mean selected.
     */
    private String isSelector;
    /**
     * The getter returns the stored Date, which is mutable, so changing it through the getter
     * changes this record.
     */
    private Date authorizeEndDate;
    private String building;
    private String unit;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAccessName() {
        return accessName;
    }

    public void setAccessName(String accessName) {
        this.accessName = accessName;
    }

    public String getAccessNum() {
        return accessNum;
    }

    public void setAccessNum(String accessNum) {
        this.accessNum = accessNum;
    }

    public int getAccessType() {
        return accessType;
    }

    public void setAccessType(int accessType) {
        this.accessType = accessType;
    }

    public Integer getAuthencateAccessType() {
        return authencateAccessType;
    }

    public void setAuthencateAccessType(Integer authencateAccessType) {
        this.authencateAccessType = authencateAccessType;
    }

    public String getBluetoothMac() {
        return bluetoothMac;
    }

    public void setBluetoothMac(String bluetoothMac) {
        this.bluetoothMac = bluetoothMac;
    }

    public String getAccessList() {
        return accessList;
    }

    public void setAccessList(String accessList) {
        this.accessList = accessList;
    }

    public String getIsSelector() {
        return isSelector;
    }

    public void setIsSelector(String isSelector) {
        this.isSelector = isSelector;
    }

    public Date getAuthorizeEndDate() {
        return authorizeEndDate;
    }

    public void setAuthorizeEndDate(Date authorizeEndDate) {
        this.authorizeEndDate = authorizeEndDate;
    }

    public String getBuilding() {
        return building;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
