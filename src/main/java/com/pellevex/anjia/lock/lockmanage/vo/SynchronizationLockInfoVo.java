/*
 * Lock state to be synchronised: Bluetooth MAC, temporary password, battery level and unlock
 * records, given together at construction and changeable afterwards through setters.
 */
package com.pellevex.anjia.lock.lockmanage.vo;

import com.pellevex.anjia.vo.BaseVo;

public class SynchronizationLockInfoVo extends BaseVo{

    /**
     * This is the only constructor, so there is no no-argument form and every instance starts with
     * all four values supplied.
     */
    public SynchronizationLockInfoVo(String bluetoothMac, String tempPassword, int battery, String unlockRecords) {
        this.bluetoothMac = bluetoothMac;
        this.tempPassword = tempPassword;
        this.battery = battery;
        this.unlockRecords = unlockRecords;
    }

    private String bluetoothMac;
    private String tempPassword;
    /**
     * A primitive int has no unset state, so the battery reads as whatever the constructor or
     * setter last received.
     */
    private int battery;
    /**
     * Unlock records are kept as one string, not a list.
     */
    private String unlockRecords;

    public String getBluetoothMac() {
        return bluetoothMac;
    }

    public void setBluetoothMac(String bluetoothMac) {
        this.bluetoothMac = bluetoothMac;
    }

    public String getTempPassword() {
        return tempPassword;
    }

    public void setTempPassword(String tempPassword) {
        this.tempPassword = tempPassword;
    }

    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public String getUnlockRecords() {
        return unlockRecords;
    }

    public void setUnlockRecords(String unlockRecords) {
        this.unlockRecords = unlockRecords;
    }
}
