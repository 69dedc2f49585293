/*
 * Callback the base service invokes with the adapter once Bluetooth is on.
 */
package com.pellevex.anjia.temp.BluetoothConn;

import android.bluetooth.BluetoothAdapter;

interface onBLEOpen {
	void onOpenOK(BluetoothAdapter blueAdapter);

}
