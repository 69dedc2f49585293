/*
 * Groups a Bluetooth MAC, a user name and an open-lock code into one serializable record.
 */
package com.pellevex.anjia.dto;

import java.io.Serializable;

/**
 * 离线开锁记录
 */
public class LocalOpenLockDto implements Serializable {
    /**
     * Kept as a String, so its format is whatever the caller passes in.
     */
    private String bluetoothMac;
    private String userName;
    private String openLockPwd;

    /**
     * Leaves all three fields null, to be filled through the setters.
     */
    public LocalOpenLockDto() {
    }

    /**
     * Stores the three arguments as given, with no format or null checks.
     */
    public LocalOpenLockDto(String bluetoothMac, String userName, String openLockPwd) {
        this.bluetoothMac = bluetoothMac;
        this.userName = userName;
        this.openLockPwd = openLockPwd;
    }

    public String getBluetoothMac() {
        return bluetoothMac;
    }

    public void setBluetoothMac(String bluetoothMac) {
        this.bluetoothMac = bluetoothMac;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getOpenLockPwd() {
        return openLockPwd;
    }

    public void setOpenLockPwd(String openLockPwd) {
        this.openLockPwd = openLockPwd;
    }
}
