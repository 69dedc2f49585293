/*
 * Bluetooth search base that holds back scanning. The superclass's onOpenOK is overridden to only
 * report the adapter through onAdapterReady, and startScan later calls the superclass's onOpenOK
 * itself. Found devices are matched by exact name against the list built with addName.
 */
package com.cc.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.pellevex.anjia.temp.BluetoothConn.Service_BLE_search_Super;

import java.util.ArrayList;
import java.util.List;

/**
 * 旧版按设备名搜索蓝牙的服务：即当前的 Service_BLE_search_Super（打开蓝牙、分时扫描、到时停止），
 * 蓝牙就绪交给 onAdapterReady，扫到 addName 给出的名字的设备交给 onDeviceFound（只报一次）。
 */
public abstract class BleSearchService extends Service_BLE_search_Super {

	protected BluetoothAdapter adapter;
	protected boolean scanning = false;
	final List<String> names = new ArrayList<String>();

	public abstract void onAdapterReady(BluetoothAdapter adapter);

	public abstract void onDeviceFound(BluetoothDevice device);

	@Override
	public void onOpenOK(BluetoothAdapter blueAdapter) {
		onAdapterReady(blueAdapter);
	}

	protected void addName(String name) {
		if (!names.contains(name))
			names.add(name);
	}

	protected void startScan() {
		scanning = true;
		// This class never assigns adapter, so a subclass must set it before calling startScan.
		super.onOpenOK(adapter);
	}

	@Override
	public void onFind(BluetoothDevice device, int rssi, byte[] scanRecord) {
		// Devices with no name are skipped, and the name comparison is case-sensitive. cancleFind
		// runs before onDeviceFound is called.
		if (scanning && device.getName() != null && names.contains(device.getName())) {
			cancleFind();
			onDeviceFound(device);
		}
	}
}
