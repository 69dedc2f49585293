/*
 * Hooks a GATT connection service implements for notification bytes, re-service requests and
 * completed registration.
 */
package com.pellevex.anjia.temp.BluetoothConn;

interface onNotify {
	void getMessage(byte[] b);

	void onPleaseReService();

	void onResgisOk();

}
