/*
 * Carries only the credential string returned for an order check. It is null until set.
 */
package com.pellevex.anjia.dto;

import java.io.Serializable;

public class CheckOrderStatuesDto implements Serializable {
    private String bluetoothCertificate;

    public String getBluetoothCertificate() {
        return bluetoothCertificate;
    }

    public void setBluetoothCertificate(String bluetoothCertificate) {
        this.bluetoothCertificate = bluetoothCertificate;
    }
}
