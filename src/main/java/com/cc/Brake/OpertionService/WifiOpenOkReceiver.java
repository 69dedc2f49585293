/*
 * Broadcast receiver that passes an open confirmation on to whichever of the two services built
 * it.
 */
package com.cc.Brake.OpertionService;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 开闸提示界面确认开闸后，发出开闸命令。
 */
class WifiOpenOkReceiver extends BroadcastReceiver {

	Service_WIFI_OperationBrake service;
	Service_OperationBrake1 operation;

	WifiOpenOkReceiver(Service_WIFI_OperationBrake service) {
		this.service = service;
	}

	WifiOpenOkReceiver(Service_OperationBrake1 operation) {
		this.operation = operation;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Each constructor sets only one of the two fields, and the Wi-Fi operation service is
		// checked first.
		if (service != null)
			service.sendOpenCode();
		else
			operation.sendOpenCode();
	}
}
