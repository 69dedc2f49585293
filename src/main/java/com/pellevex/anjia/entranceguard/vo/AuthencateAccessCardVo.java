/*
 * Carries one access card certification request as eight String fields, set in the constructor and
 * exposed through getter and setter pairs. It holds the same fields as VisualAccessCardVo, but
 * this constructor takes roomNumber before boundNumber and bluetoothMac.
 */
package com.pellevex.anjia.entranceguard.vo;

import com.pellevex.anjia.vo.BaseVo;

/**
 * 门禁卡认证请求。
 */
public class AuthencateAccessCardVo extends BaseVo {
    private String cardNum;
    private String chipNum;
    /**
     * status, authencateType and authencateStatus are free Strings, and nothing here checks their
     * values.
     */
    private String status;
    private String roomNumber;
    private String boundNumber;
    /**
     * bluetoothMac is stored as given, with no format check.
     */
    private String bluetoothMac;
    private String authencateType;
    private String authencateStatus;

    /**
     * All arguments are positional Strings, so swapping roomNumber and boundNumber still compiles.
     * The order here is cardNum, chipNum, status, roomNumber, boundNumber, bluetoothMac,
     * authencateType, authencateStatus.
     */
    public AuthencateAccessCardVo(String cardNum, String chipNum, String status, String roomNumber, String boundNumber, String bluetoothMac, String authencateType, String authencateStatus) {
        this.cardNum = cardNum;
        this.chipNum = chipNum;
        this.status = status;
        this.roomNumber = roomNumber;
        this.boundNumber = boundNumber;
        this.bluetoothMac = bluetoothMac;
        this.authencateType = authencateType;
        this.authencateStatus = authencateStatus;
    }

    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public String getChipNum() {
        return chipNum;
    }

    public void setChipNum(String chipNum) {
        this.chipNum = chipNum;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRoomNumber() {
        return roomNumber;
    }

    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }

    public String getBoundNumber() {
        return boundNumber;
    }

    public void setBoundNumber(String boundNumber) {
        this.boundNumber = boundNumber;
    }

    public String getBluetoothMac() {
        return bluetoothMac;
    }

    public void setBluetoothMac(String bluetoothMac) {
        this.bluetoothMac = bluetoothMac;
    }

    public String getAuthencateType() {
        return authencateType;
    }

    public void setAuthencateType(String authencateType) {
        this.authencateType = authencateType;
    }

    public String getAuthencateStatus() {
        return authencateStatus;
    }

    public void setAuthencateStatus(String authencateStatus) {
        this.authencateStatus = authencateStatus;
    }
}
