/*
 * Holds the order id, cabinet number, box number and credential string for one wash order.
 * cabinetNum and boxNum are strings here, while CabinetEntity keeps them as ints. Copying between
 * the two needs Integer.parseInt, which throws on null or non-numeric text.
 */
package com.pellevex.anjia.dto;

import java.io.Serializable;

public class CarWashingRecord implements Serializable {
    private long orderId;
    private String cabinetNum;
    private String boxNum;
    private String bluetoothCertificate;

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public String getCabinetNum() {
        return cabinetNum;
    }

    public void setCabinetNum(String cabinetNum) {
        this.cabinetNum = cabinetNum;
    }

    public String getBoxNum() {
        return boxNum;
    }

    public void setBoxNum(String boxNum) {
        this.boxNum = boxNum;
    }

    public String getBluetoothCertificate() {
        return bluetoothCertificate;
    }

    public void setBluetoothCertificate(String bluetoothCertificate) {
        this.bluetoothCertificate = bluetoothCertificate;
    }
}
