/*
 * Holds one scanned device's name and address. Being Serializable with a fixed serialVersionUID
 * lets it travel as an Intent extra, as LockInfoActivity reads it under "device".
 */
package com.pellevex.anjia.lock.dto;

import java.io.Serializable;

/**
 * 搜索到的一个蓝牙门锁。
 */
public class BluetoothDto implements Serializable {
    private static final long serialVersionUID = 1L;
    private String blueName;
    private String blueAddress;

    public String getBlueName() {
        return blueName;
    }

    public void setBlueName(String blueName) {
        this.blueName = blueName;
    }

    public String getBlueAddress() {
        return blueAddress;
    }

    public void setBlueAddress(String blueAddress) {
        this.blueAddress = blueAddress;
    }
}
