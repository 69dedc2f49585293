/*
 * Adds eight string fields for a lock password change to BaseVo. There is no explicit constructor,
 * so every field starts null and the caller must set each one its request needs.
 */
package com.pellevex.anjia.lock.lockmanage.vo;

import com.pellevex.anjia.vo.BaseVo;

/**
 * 修改门锁管理密码或开锁密码。
 */
public class PasswordManagementVo extends BaseVo {
    private String userName;
    private String bluetoothMac;
    /**
     * The old password is held next to the new one, so one object can carry both values for a
     * change.
     */
    private String oldPassword;
    private String password;
    private String managePassword;
    /**
     * Like the other fields, held as text with no format check here.
     */
    private String communicateCode;
    private String supplierType;
    private String gatewayAddress;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getBluetoothMac() {
        return bluetoothMac;
    }

    public void setBluetoothMac(String bluetoothMac) {
        this.bluetoothMac = bluetoothMac;
    }

    public String getOldPassword() {
        return oldPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getManagePassword() {
        return managePassword;
    }

    public void setManagePassword(String managePassword) {
        this.managePassword = managePassword;
    }

    public String getCommunicateCode() {
        return communicateCode;
    }

    public void setCommunicateCode(String communicateCode) {
        this.communicateCode = communicateCode;
    }

    public String getSupplierType() {
        return supplierType;
    }

    public void setSupplierType(String supplierType) {
        this.supplierType = supplierType;
    }

    public String getGatewayAddress() {
        return gatewayAddress;
    }

    public void setGatewayAddress(String gatewayAddress) {
        this.gatewayAddress = gatewayAddress;
    }
}
