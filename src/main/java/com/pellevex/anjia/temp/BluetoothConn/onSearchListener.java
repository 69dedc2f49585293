package com.pellevex.anjia.temp.BluetoothConn;

import android.bluetooth.BluetoothDevice;

/**
 * Receives each LE scan result: the device, its signal strength and the raw advertisement record.
 */
interface onSearchListener {
	void onFind(BluetoothDevice d, int rssi, byte[] scanRecord);
}
