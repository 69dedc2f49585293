// Stand-in for the BLE module library (com.ble.ble), a device link that can't be had: the callbacks
// of BleService, each empty until a screen overrides it. They come on the service's callback thread.
package com.ble.ble;

import android.bluetooth.BluetoothGattCharacteristic;

public abstract class BleCallBack {
    public void onConnected(String mac) {
    }

    public void onConnectTimeout(String mac) {
    }

    public void onConnectionError(String mac, int status, int newState) {
    }

    public void onDisconnected(String mac) {
    }

    public void onServicesDiscovered(String mac) {
    }

    public void onServicesUndiscovered(String mac, int status) {
    }

    public void onCharacteristicChanged(String mac, BluetoothGattCharacteristic characteristic) {
    }

    public void onCharacteristicWrite(String mac, BluetoothGattCharacteristic characteristic, int status) {
    }
}
