/*
 * Holds the fields of one door-lock authorization as plain values: an id and status, the lock's
 * Bluetooth address and name, credentials, the user, and the authorization's kind and end. It has
 * no parsing of its own, so turning message data into this object happens in the caller.
 */
package com.pellevex.anjia.dto.msgDto;

import java.io.Serializable;

/**
 * 门锁授权消息（消息的 extras）
 */
public class LockMsgDto implements Serializable {
    /**
     * The long and int fields default to 0 when they are not set. This includes accreditEnd, so an
     * absent end reads as 0, not as "none".
     */
    private long id;
    private int status;
    private String contentType;
    private String bluetoothMac;
    /**
     * Stored as plain text in the object, so it is serialized along with every other field.
     */
    private String managerPassword;
    private String lockName;
    private String userName;
    /**
     * Both accreditType and type are Integers, so they can be null. Comparing either one with an
     * int literal unboxes it and throws NullPointerException when it was never set.
     */
    private Integer accreditType;
    private long accreditEnd;
    private String communicateCode;
    private Integer type;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getBluetoothMac() {
        return bluetoothMac;
    }

    public void setBluetoothMac(String bluetoothMac) {
        this.bluetoothMac = bluetoothMac;
    }

    public String getManagerPassword() {
        return managerPassword;
    }

    public void setManagerPassword(String managerPassword) {
        this.managerPassword = managerPassword;
    }

    public String getLockName() {
        return lockName;
    }

    public void setLockName(String lockName) {
        this.lockName = lockName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Integer getAccreditType() {
        return accreditType;
    }

    public void setAccreditType(Integer accreditType) {
        this.accreditType = accreditType;
    }

    public long getAccreditEnd() {
        return accreditEnd;
    }

    public void setAccreditEnd(long accreditEnd) {
        this.accreditEnd = accreditEnd;
    }

    public String getCommunicateCode() {
        return communicateCode;
    }

    public void setCommunicateCode(String communicateCode) {
        this.communicateCode = communicateCode;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
