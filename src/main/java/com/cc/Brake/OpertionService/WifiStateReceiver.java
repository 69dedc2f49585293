/*
 * One receiver class serves two owners, chosen by constructor. For the search service it waits for
 * Wi-Fi to be enabled and then starts the search once. For the operation service it waits for a
 * connected network, cancels the connect timer and opens a TCP socket on a new thread. On success
 * the streams and socket are stored on the service and reading starts; on failure the timeout
 * task's next-network step runs.
 */
package com.cc.Brake.OpertionService;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.pellevex.anjia.util.WiFiManager;

import java.net.Socket;

/**
 * Wi-Fi 状态：Service_WIFI_search 等 Wi-Fi 打开后开始搜索；Service_OperationBrake1 等连上
 * 道闸的网络后以 TCP 连接道闸（WiFiManager 的地址与端口）并开始读取。
 */
class WifiStateReceiver extends BroadcastReceiver {

	Service_WIFI_search search;
	Service_OperationBrake1 operation;
	/**
	 * Keeps repeated enabled broadcasts from starting the search twice.
	 */
	boolean searchStarted = false;
	/**
	 * Written by the worker thread and read in onReceive, hence volatile; it blocks a second
	 * attempt while one is running.
	 */
	volatile boolean connecting = false;

	WifiStateReceiver(Service_WIFI_search search) {
		this.search = search;
	}

	WifiStateReceiver(Service_OperationBrake1 operation) {
		this.operation = operation;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (search != null) {
			if (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1) == WifiManager.WIFI_STATE_ENABLED && !searchStarted) {
				searchStarted = true;
				search.startSearch();
			}
			return;
		}
		NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
		// Ignores missing or not-connected network info, the sticky broadcast replayed on
		// registration, an attempt already running and a socket that is already open.
		if (info == null || !info.isConnected() || isInitialStickyBroadcast() || connecting || (operation.socket != null && !operation.socket.isClosed()))
			return;
		connecting = true;
		// The timeout is stopped during this attempt, because the attempt handles its own failure
		// below.
		if (operation.connectTimer != null)
			operation.connectTimer.cancel();
		new Thread() {
			@Override
			public void run() {
				try {
					// Opening the socket blocks, so it must stay off the main thread, where
					// onReceive runs.
					Socket socket = new Socket(WiFiManager.getIpAddress(), WiFiManager.getPort());
					operation.outputStream = socket.getOutputStream();
					operation.inputStream = socket.getInputStream();
					operation.socket = socket;
					connecting = false;
					operation.startReading(operation.inputStream);
				} catch (Exception e) {
					// connecting is cleared first so a later connected broadcast can try again.
					// run is called directly, and that task posts its check to the main thread.
					connecting = false;
					e.printStackTrace();
					// 定时器已取消：照超时处理，改连下一个待连网络
					new ConnectTimeoutTask(operation).run();
				}
			}
		}.start();
	}
}
