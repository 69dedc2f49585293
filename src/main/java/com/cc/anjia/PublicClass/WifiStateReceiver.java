/*
 * Drives a Wi-Fi restart for its service. When Wi-Fi reports disabled, it is switched back on;
 * once it is enabled, the service starts its Wi-Fi search and stops itself.
 */
package com.cc.anjia.PublicClass;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

/**
 * 重启 Wi-Fi：关闭后再打开，打开后重新搜索道闸并结束 Service_ReWifiStartSearchBrake。
 */
class WifiStateReceiver extends BroadcastReceiver {

	final Service_ReWifiStartSearchBrake service;

	WifiStateReceiver(Service_ReWifiStartSearchBrake service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing extra gives -1. It falls through to default and is ignored, as are the
		// enabling and disabling steps.
		switch (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1)) {
		case WifiManager.WIFI_STATE_DISABLED:
			service.wifiManager.setWifiEnabled(true);
			break;
		case WifiManager.WIFI_STATE_ENABLED:
			service.startWifiSearch();
			service.stopSelf();
			break;
		default:
			break;
		}
	}
}
