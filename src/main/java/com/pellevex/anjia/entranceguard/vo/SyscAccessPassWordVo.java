/*
 * Three positional Strings: the room number, then the MAC of the device, then the password.
 */
package com.pellevex.anjia.entranceguard.vo;

import com.pellevex.anjia.vo.BaseVo;

/**
 * 同步设置好的门禁密码到服务器。
 */
public class SyscAccessPassWordVo extends BaseVo {
    private String roomNumber;
    private String mac;
    /**
     * passWord is a String, so a password with leading zeros such as 0123 keeps all four digits.
     */
    private String passWord;

    public SyscAccessPassWordVo(String roomNumber, String mac, String passWord) {
        this.roomNumber = roomNumber;
        this.mac = mac;
        this.passWord = passWord;
    }

    public String getRoomNumber() {
        return roomNumber;
    }

    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }
}
