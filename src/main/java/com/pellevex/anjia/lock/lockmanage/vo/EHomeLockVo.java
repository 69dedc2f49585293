/*
 * Mutable request object for opening a lock, carrying gateway address, opening type, Bluetooth
 * MAC, secret and operation instruction through plain getters and setters.
 */
package com.pellevex.anjia.lock.lockmanage.vo;

import com.pellevex.anjia.vo.BaseVo;

/**
 * All fields start null and no setter checks its argument, so any field left unset is sent on as
 * null.
 */
public class EHomeLockVo extends BaseVo{
    private String gatewayAddress;
    private String openType;
    private String bluetoothMac;
    private String secret;
    private String operInstr;

    public String getOperInstr() {
        return operInstr;
    }

    public void setOperInstr(String operInstr) {
        this.operInstr = operInstr;
    }

    public String getOpenType() {
        return openType;
    }

    public void setOpenType(String openType) {
        this.openType = openType;
    }

    public String getSecret() {
        return secret;

    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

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
}
