/*
 * Identifies one box in a cabinet, together with a credential string, the operation type, the
 * order it belongs to and an optional cabinet address. The no-argument constructor leaves numbers
 * at 0 and strings null. The five-argument constructor sets everything except cabinetAddress, and
 * the six-argument one sets that as well.
 */
package com.pellevex.anjia.dto;

import java.io.Serializable;

/**
 * 洗车柜的一个箱子；type 1 存钥匙 2 取钥匙
 */
public class CabinetEntity implements Serializable {
    /**
     * cabinetNum and boxNum are ints here, while CarWashingRecord and CabinetList keep cabinet
     * numbers as strings. Moving values between these classes needs a conversion.
     */
    private int cabinetNum;
    private int boxNum;
    private String bluetoothCertificate;
    /**
     * Any int is stored. Nothing here limits type to the two documented values.
     */
    private int type;
    private long orderId;
    private String cabinetAddress;

    public CabinetEntity() {
    }

    /**
     * Leaves cabinetAddress null. Use the six-argument form or setCabinetAddress when the address
     * is needed.
     */
    public CabinetEntity(int cabinetNum, int boxNum, String bluetoothCertificate, int type, long orderId) {
        this.cabinetNum = cabinetNum;
        this.boxNum = boxNum;
        this.bluetoothCertificate = bluetoothCertificate;
        this.type = type;
        this.orderId = orderId;
    }

    public CabinetEntity(int cabinetNum, int boxNum, String bluetoothCertificate, int type, long orderId, String cabinetAddress) {
        this.cabinetNum = cabinetNum;
        this.boxNum = boxNum;
        this.bluetoothCertificate = bluetoothCertificate;
        this.type = type;
        this.orderId = orderId;
        this.cabinetAddress = cabinetAddress;
    }

    public int getCabinetNum() {
        return cabinetNum;
    }

    public void setCabinetNum(int cabinetNum) {
        this.cabinetNum = cabinetNum;
    }

    public int getBoxNum() {
        return boxNum;
    }

    public void setBoxNum(int boxNum) {
        this.boxNum = boxNum;
    }

    public String getBluetoothCertificate() {
        return bluetoothCertificate;
    }

    public void setBluetoothCertificate(String bluetoothCertificate) {
        this.bluetoothCertificate = bluetoothCertificate;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public String getCabinetAddress() {
        return cabinetAddress;
    }

    public void setCabinetAddress(String cabinetAddress) {
        this.cabinetAddress = cabinetAddress;
    }
}
