/*
 * Service base that joins a barrier's Wi-Fi network and talks to it over TCP. onCreate adds and
 * enables a network for targetSsid. On the connected broadcast, openSocket starts a reader thread
 * that connects, calls onConnected and posts each received chunk to the main thread. send writes
 * on a new thread, and closing goes through closeSocket; onDestroy also removes the added network.
 */
package com.cc.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.pellevex.anjia.util.WiFiManager;
import com.pellevex.anjia.util.WifiSetting;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Arrays;

/**
 * 旧版经道闸 Wi-Fi 通讯的服务的基类：连上道闸的开放网络（targetSsid，默认为待连列表
 * WiFiManager.FinaWiFiName 的第一个），再以 TCP 连接道闸（WiFiManager 的地址与端口），
 * 收到的每段数据存入 buffer 后交给 onBytesReceived（主线程）；send 发出命令。
 * operation 为启动时的 WiFiManager.Mode（1 添加，2 开闸）。
 */
public abstract class WifiConnService extends BaseService {

	protected WifiManager wifiManager;
	protected int operation;
	/** 已收到道闸的成功回复 */
	protected boolean gotOkCode = false;
	/** 最近收到的数据 */
	protected byte[] buffer = new byte[0];
	/** 为 false 时读线程停止 */
	protected boolean reading = false;

	int networkId = -1;
	Socket socket;
	OutputStream outputStream;
	boolean receiverRegistered = false;
	/**
	 * Bound to the main looper, so everything the reader thread posts reaches subclasses on the
	 * main thread.
	 */
	Handler handler = new Handler(Looper.getMainLooper());

	BroadcastReceiver networkReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
			// openSocket sets reading before its thread starts, so later connected broadcasts do
			// not open a second socket. The sticky replay sent on registration is skipped because
			// it reports the last known state, which can be the earlier network.
			if (info != null && info.isConnected() && !reading && !isInitialStickyBroadcast())
				openSocket();
		}
	};

	public abstract void onBytesReceived(byte[] value);

	/** 要连的道闸网络，null 时服务停止 */
	protected String targetSsid() {
		return WiFiManager.FinaWiFiName.isEmpty() ? null : WiFiManager.FinaWiFiName.get(0).SSID;
	}

	/** 与道闸建立连接后调用 */
	protected void onConnected() {
	}

	@Override
	public void onCreate() {
		super.onCreate();
		operation = WiFiManager.Mode;
		wifiManager = WiFiManager.getObject().getWm();
		String ssid = targetSsid();
		// With no target, the service stops before registering or adding anything, so onDestroy
		// skips both the unregister and the network removal.
		if (ssid == null) {
			stopSelf();
			return;
		}
		registerReceiver(networkReceiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
		receiverRegistered = true;
		// enableNetwork with true also disables the other configured networks, so the device moves
		// onto the barrier network.
		networkId = wifiManager.addNetwork(new WifiSetting(this).CreateWifiInfo(ssid, "", 1));
		log("conn " + ssid + " " + wifiManager.enableNetwork(networkId, true));
	}

	void openSocket() {
		reading = true;
		new Thread() {
			@Override
			public void run() {
				try {
					socket = new Socket(WiFiManager.getIpAddress(), WiFiManager.getPort());
					outputStream = socket.getOutputStream();
					InputStream in = socket.getInputStream();
					handler.post(new Runnable() {
						@Override
						public void run() {
							onConnected();
						}
					});
					byte[] b = new byte[256];
					int n;
					while (reading && (n = in.read(b)) > 0) {
						// Copies exactly n bytes because b is reused by the next read; a 5-byte
						// read yields a 5-byte array. The loop ends when reading is cleared or
						// read returns -1 at end of stream.
						final byte[] value = Arrays.copyOf(b, n);
						handler.post(new Runnable() {
							@Override
							public void run() {
								buffer = value;
								onBytesReceived(value);
							}
						});
					}
				} catch (Exception e) {
					log("socket: " + e);
					// closeSocket clears reading before it closes the socket. The exception that a
					// deliberate close causes in read therefore does not trigger finishConnection
					// again.
					if (reading)
						handler.post(new Runnable() {
							@Override
							public void run() {
								finishConnection();
							}
						});
				}
			}
		}.start();
	}

	/** 发出命令（在后台线程写出） */
	protected void send(final byte[] data) {
		// Writes run on a new thread because the platform rejects network I/O on the main thread.
		new Thread() {
			@Override
			public void run() {
				try {
					// Before the socket has connected, outputStream is null and the data is
					// dropped without an error.
					if (outputStream != null) {
						outputStream.write(data);
						outputStream.flush();
					}
				} catch (Exception e) {
					log("send: " + e);
				}
			}
		}.start();
	}

	protected void broadcast(String action) {
		sendBroadcast(new Intent(action));
	}

	/** 结束与道闸的通讯并停止服务 */
	protected void finishConnection() {
		closeSocket();
		stopSelf();
	}

	void closeSocket() {
		reading = false;
		try {
			if (socket != null)
				socket.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		closeSocket();
		if (receiverRegistered) {
			receiverRegistered = false;
			unregisterReceiver(networkReceiver);
		}
		if (networkId != -1)
			wifiManager.removeNetwork(networkId);
	}
}
