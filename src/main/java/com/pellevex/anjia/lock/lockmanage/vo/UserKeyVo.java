/*
 * Mutable request object for adding or deleting a user key, carrying gateway address, Bluetooth
 * MAC, user secret, manager secret and operation instruction.
 */
package com.pellevex.anjia.lock.lockmanage.vo;

import com.pellevex.anjia.vo.BaseVo;

/**
 * All fields start null with no validation; a value appears only after its setter runs.
 */
public class UserKeyVo extends BaseVo{
    private String gatewayAddress;
    private String bluetoothMac;
    /**
     * The user secret and manager secret are separate fields with independent setters, so setting
     * one leaves the other unchanged.
     */
    private String userSecret;
    private String operInstr;
    private String managerSecret;

    public String getGatewayAddress() {
        return gatewayAddress;
    }

    public void setGatewayAddress(String gatewayAddress) {
        this.gatewayAddress = gatewayAddress;
    }

    public String getBluetoothMac() {
        return bluetoothMac;
    }

    public void setBluetoothMac(String bluetoothMac) {
        this.bluetoothMac = bluetoothMac;
    }

    public String getUserSecret() {
        return userSecret;
    }

    public void setUserSecret(String userSecret) {
        this.userSecret = userSecret;
    }

    public String getOperInstr() {
        return operInstr;
    }

    public void setOperInstr(String operInstr) {
        this.operInstr = operInstr;
    }

    public String getManagerSecret() {
        return managerSecret;
    }

    public void setManagerSecret(String managerSecret) {
        this.managerSecret = managerSecret;
    }
}
