/*
 * Scans for BLE devices under the two brake names and hands the first one found to the connection
 * service. onAdapterReady registers both names and starts the scan. onDeviceFound stores the
 * device in BlueToothManager, starts Service_BLE_addManagerRegis_Conn and stops itself. onDestroy
 * broadcasts the error action only when no device was found, so a scan that ends empty reports
 * failure.
 */
package com.cc.Brake.ManagerService;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import com.cc.scan.BleSearchService;
import com.pellevex.anjia.temp.BlueToothManager;
import com.pellevex.anjia.temp.Mark_Bit;

public class Service_BLE_addManagerRegis_Search extends BleSearchService {
    boolean deviceFound = false;

    @Override
    public void onAdapterReady(BluetoothAdapter adapter) {
        this.adapter = adapter;
        addName(Mark_Bit.BrakeName);
        addName(Mark_Bit.BrakeRegisName);
        startScan();
    }

    @Override
    public void onDeviceFound(BluetoothDevice device) {
        sendBroadcast(new Intent("com.cc.SearchAppointBLE.Service_SearchAppointNameBLE_Super.CONNING"));
        deviceFound = true;
        // Cleared before stopSelf so the scan is marked as ended once a device has been handed
        // over.
        scanning = false;
        BlueToothManager.getObject().dDevice = device;
        startService(new Intent(this, Service_BLE_addManagerRegis_Conn.class));
        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!deviceFound) {
            sendBroadcast(new Intent("com.cc.Brake.ERR"));
        }
    }
}
