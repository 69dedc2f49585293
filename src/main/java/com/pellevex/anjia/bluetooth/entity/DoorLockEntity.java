/*
 * Plain data holder for one device's details: fourteen private String fields, each with a getter
 * and setter that read or assign it directly. There is no validation, defaulting or conversion, so
 * every field starts as null. Flag-like values such as isBinding, isAutoConn and isHavePermission
 * are kept as text that callers must compare themselves. Only the default constructor exists and
 * equals and hashCode are not overridden, so two instances holding the same values are still
 * distinct objects.
 */
package com.pellevex.anjia.bluetooth.entity;

public class DoorLockEntity {
    private String name;
    private String mac;
    private String pass;
    private String pn;
    private String myPn;
    private String isBinding;
    private String isAutoConn;
    private String stylePass;
    private String openMode;
    private String shapeValuse;
    private String array;
    private String isHavePermission;
    /**
     * Stored as a String like every other field, so any numeric use needs parsing by the caller.
     */
    private String connectRssiString;
    private String addRess;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public String getPn() {
        return pn;
    }

    public void setPn(String pn) {
        this.pn = pn;
    }

    public String getMyPn() {
        return myPn;
    }

    public void setMyPn(String myPn) {
        this.myPn = myPn;
    }

    public String getIsBinding() {
        return isBinding;
    }

    public void setIsBinding(String isBinding) {
        this.isBinding = isBinding;
    }

    public String getIsAutoConn() {
        return isAutoConn;
    }

    public void setIsAutoConn(String isAutoConn) {
        this.isAutoConn = isAutoConn;
    }

    public String getStylePass() {
        return stylePass;
    }

    public void setStylePass(String stylePass) {
        this.stylePass = stylePass;
    }

    public String getOpenMode() {
        return openMode;
    }

    public void setOpenMode(String openMode) {
        this.openMode = openMode;
    }

    public String getShapeValuse() {
        return shapeValuse;
    }

    public void setShapeValuse(String shapeValuse) {
        this.shapeValuse = shapeValuse;
    }

    public String getArray() {
        return array;
    }

    public void setArray(String array) {
        this.array = array;
    }

    public String getIsHavePermission() {
        return isHavePermission;
    }

    public void setIsHavePermission(String isHavePermission) {
        this.isHavePermission = isHavePermission;
    }

    public String getConnectRssiString() {
        return connectRssiString;
    }

    public void setConnectRssiString(String connectRssiString) {
        this.connectRssiString = connectRssiString;
    }

    public String getAddRess() {
        return addRess;
    }

    public void setAddRess(String addRess) {
        this.addRess = addRess;
    }
}
