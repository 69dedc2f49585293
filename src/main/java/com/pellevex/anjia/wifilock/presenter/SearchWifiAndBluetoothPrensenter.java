/*
 * Contract for finding smart locks over UDP broadcast and Bluetooth LE.
 */
package com.pellevex.anjia.wifilock.presenter;

/**
 * 搜索智能锁
 */
public interface SearchWifiAndBluetoothPrensenter {

    public void searchWifiDevices();

    public void searchBluetoothDevices();

    public void stopScanLe();

    public void closeUpd();

}
