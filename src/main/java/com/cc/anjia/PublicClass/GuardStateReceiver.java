/*
 * Routes broadcasts to the guard service. Bluetooth reaching STATE_ON or Wi-Fi reaching enabled
 * restarts shake listening, and Bluetooth reaching STATE_OFF stops the searches. Every other
 * action it receives posts RESTART_SHAPE to the service's handler, which restarts listening two
 * seconds later.
 */
package com.cc.anjia.PublicClass;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

/**
 * 守护服务收到的状态变化：蓝牙或 Wi-Fi 打开后重新开始摇一摇监听；蓝牙关闭时停止蓝牙搜索与开闸；
 * 蓝牙开闸没有成功或道闸搜索结束时稍后重新开始监听。
 */
class GuardStateReceiver extends BroadcastReceiver {

	final Service_Guardservice service;

	GuardStateReceiver(Service_Guardservice service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
			// A missing extra gives -1, which matches neither STATE_ON nor STATE_OFF. Because of
			// that, a missing extra and the transitional states such as turning on are ignored.
			int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
			if (state == BluetoothAdapter.STATE_ON)
				service.startShapeService();
			else if (state == BluetoothAdapter.STATE_OFF)
				service.stopSearchServices();
		} else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
			if (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1) == WifiManager.WIFI_STATE_ENABLED)
				service.startShapeService();
		} else {
			service.handler.sendEmptyMessageDelayed(GuardHandler.RESTART_SHAPE, GuardHandler.DELAY);
		}
	}
}
