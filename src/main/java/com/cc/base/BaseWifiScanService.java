/*
 * Service base that prepares Wi-Fi and scans. onCreate records the user's network, switches Wi-Fi
 * on if needed, registers for results, starts a scan and arms the timeout. Each results broadcast
 * then passes the full current list to onScanResults until the service stops.
 */
package com.cc.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;

import com.pellevex.anjia.util.WiFiManager;

import java.util.List;

/**
 * 旧版扫描 Wi-Fi 的服务的基类：记下用户原来连着的网络，Wi-Fi 关着就打开（记为本应用打开），
 * 开始扫描，此后每次扫描的结果交给 onScanResults；SCAN_TIME 毫秒内子类没有停下就自行停止。
 */
public abstract class BaseWifiScanService extends BaseService {

	/** 扫描的最长时间 */
	public static final int SCAN_TIME = 10000;

	protected WifiManager wifiManager;
	boolean receiverRegistered = false;
	Handler handler = new Handler();

	BroadcastReceiver scanReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Each broadcast hands over the whole current result list, so one network can appear
			// in several calls.
			onScanResults(wifiManager.getScanResults());
		}
	};

	Runnable timeout = new Runnable() {
		@Override
		public void run() {
			log("scan time out");
			stopSelf();
		}
	};

	public abstract void onScanResults(List<ScanResult> results);

	@Override
	public void onCreate() {
		super.onCreate();
		wifiManager = WiFiManager.getObject().getWm();
		// The network is recorded only while userWifiId is -1, so a later run keeps the id
		// recorded by an earlier one.
		if (WiFiManager.getObject().userWifiId == -1 && wifiManager.getConnectionInfo() != null)
			WiFiManager.getObject().userWifiId = wifiManager.getConnectionInfo().getNetworkId();
		if (!wifiManager.isWifiEnabled()) {
			WiFiManager.getObject().isMyOpenWifi = true;
			wifiManager.setWifiEnabled(true);
		}
		registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		receiverRegistered = true;
		wifiManager.startScan();
		// After SCAN_TIME (10000 ms) the service stops itself, unless it was stopped first and
		// onDestroy removed this callback.
		handler.postDelayed(timeout, SCAN_TIME);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(timeout);
		// This flag guards the unregister call, which throws IllegalArgumentException for a
		// receiver that is not registered.
		if (receiverRegistered) {
			receiverRegistered = false;
			unregisterReceiver(scanReceiver);
		}
	}
}
