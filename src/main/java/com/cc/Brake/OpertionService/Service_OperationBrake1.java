/*
 * Tries the open networks in WiFiManager.FinaWiFiName one at a time to reach a brake and open it
 * over a socket. connectNextNetwork closes any earlier connection, adds and enables an open
 * network for the list's head, removes that entry and schedules a 3 s timeout task. processMessage
 * handles a received buffer: it matches the reply's device name against open brakes and either
 * shows the prompt or sends the open code; otherwise OK and TIMEOK replies move the exchange on.
 * Commands go out through scheduleSend, which repeats each one at a fixed period and cancels the
 * previous one. onDestroy tears everything down, reconnects the user's WiFi and starts
 * Service_Shape.
 */
package com.cc.Brake.OpertionService;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiConfiguration.KeyMgmt;
import android.net.wifi.WifiManager;
import android.os.PowerManager;

import com.cc.Brake.BrakeRepository;
import com.cc.Brake.PromptOpenBrake.Activity_PromptOpenBrake;
import com.cc.anjia.PublicClass.Service_Shape;
import com.cc.base.BaseService;
import com.pellevex.anjia.home.dto.LicensePlateDto;
import com.pellevex.anjia.temp.BluetoothConn.Service_BLE_conn_Super;
import com.pellevex.anjia.temp.Brake_Data_Handler;
import com.pellevex.anjia.temp.ConnService.OpenBrakeCommand.Brake_CommandCode;
import com.pellevex.anjia.util.WiFiManager;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Timer;

/**
 * Works through WiFiManager.FinaWiFiName one open network at a time and talks to the brake over a
 * socket.
 */
public class Service_OperationBrake1 extends BaseService {
	LicensePlateDto matchedDevice;

	int networkId;
	Socket socket;
	InputStream inputStream;
	OutputStream outputStream;
	WifiManager wifiManager;
	Timer connectTimer;
	Timer sendTimer;
	WifiStateReceiver wifiReceiver;
	boolean receiverRegistered = false;
	WifiOpenOkReceiver openOkReceiver;
	boolean reading = true;
	boolean timeOkSent = false;
	boolean openSent = false;

	/**
	 * The head entry is read by createWifiConfiguration and the log before remove(0), so that
	 * order must stay; an empty list stops the service instead.
	 */
	void connectNextNetwork() {
		closeConnection();

		if (WiFiManager.FinaWiFiName.size() <= 0) {
			stopSelf();
		} else {
			// closeConnection above has just unregistered the receiver, so every call with a
			// non-empty list registers it again.
			if (!receiverRegistered) {
				receiverRegistered = true;
				registerReceiver(
						wifiReceiver = new WifiStateReceiver(this),
						new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
			}
			networkId = wifiManager.addNetwork(createWifiConfiguration());
			log("conn +"
					+ WiFiManager.FinaWiFiName
							.get(0).SSID
					+ " true/false?"
					+ wifiManager.enableNetwork(networkId,
							true));
			WiFiManager.FinaWiFiName.remove(0);
			connectTimer = new Timer();
			// ConnectTimeoutTask runs once, 3000 ms after this network is enabled.
			connectTimer.schedule(new ConnectTimeoutTask(this),
					3000L);
		}
	}

	void startReading(InputStream inputStream) {
		// closeConnection clears reading; it is set again here before the reader thread starts.
		reading = true;
		new ReadThread(this,
				inputStream).start();
	}

	void processMessage(byte[] buffer) {
		String message = new String(buffer)
				.trim();
		// The whole list is matched before the text checks, so a reply that matches a brake
		// returns early and is never tested for OK or TIMEOK.
		ArrayList<LicensePlateDto> bfList = BrakeRepository.getInstance().getBrakes();

		String ssid = Brake_CommandCode.getDeviceName_WIFI(buffer);
		int sizeAll = bfList.size();
		// The first open brake in list order with a score of 4 or more wins; when none match,
		// matchedDevice keeps the last brake examined, and the OK branch records that one.
		for (int i = 0; i < sizeAll; i++) {
			matchedDevice = bfList.get(i);
			if (matchedDevice.isOpen()) {
				String sizibing = Brake_CommandCode.getCarNumber_WIFI(matchedDevice.getLicensePlateNumber());
				log("to、"
						+ ssid
						+ "、"
						+ sizibing
						+ "、start equals");
				int num = Brake_Data_Handler.getSemblance(ssid, sizibing);
				log("Be similar="
						+ num);
				if (num >= 4) {
					if (Activity_PromptOpenBrake.appContext == null
							&& ((PowerManager) getSystemService(Context.POWER_SERVICE))
									.isScreenOn())
						startActivity(new Intent(this,
								Activity_PromptOpenBrake.class).setFlags(
								Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(
								"com.cc.anjia.PublicClass.Service_conn.EXTRA_NAME", matchedDevice.getLicensePlateNumber()));
					else
						// 发送打车锁指令
						sendOpenCode();

					log("equals true");
					return;
				}
			}
		}

		// Prefix checks accept trailing text, and the length test keeps substring from throwing on
		// short replies.
		if (message.length() >= "TIMEOK".length()
				&& message.substring(0, "TIMEOK".length()).equals("TIMEOK")) {
			if (!timeOkSent) {
				timeOkSent = true;
				log("send TimeOk##");
				stopSelf();
			}
			// 打开车锁成功
		} else if (message.length() >= "OK".length()
				&& message.substring(0, "OK".length()).equals("OK")) {
			if (!openSent) {
				sendBroadcast(new Intent(
						"com.cc.Brake.OpertionService.Service_BLE_OperationBrake.Broad_OPENBRAKEOK"));
				openSent = true;
				log("send OpenBrkae##");
				OperationManager.recordOpened(matchedDevice.getLicensePlateNumber(),
						0);
				scheduleSend(Brake_CommandCode.getTimePackage());
			}
		}

	}

	/**
	 * Builds an open configuration with no key management for the head SSID, wrapped in double
	 * quotes as WifiConfiguration expects; it reads index 0, so the list must not be empty.
	 */
	WifiConfiguration createWifiConfiguration() {
		WifiConfiguration config = new WifiConfiguration();
		config.allowedAuthAlgorithms.clear();
		config.allowedGroupCiphers.clear();
		config.allowedKeyManagement.clear();
		config.allowedPairwiseCiphers.clear();
		config.allowedProtocols.clear();
		config.SSID = "\""
				+ WiFiManager.FinaWiFiName
						.get(0).SSID + "\"";// \"转义字符，代表"
		config.allowedKeyManagement.set(KeyMgmt.NONE);
		config.status = WifiConfiguration.Status.ENABLED;
		return config;
	}

	/**
	 * Cancels any earlier repeating send, then sends data at once and again every
	 * Service_BLE_conn_Super.defaultSendTime ms until replaced.
	 */
	protected void scheduleSend(byte[] data) {
		if (sendTimer != null)
			sendTimer.cancel();
		sendTimer = new Timer();
		sendTimer.schedule(new SendTask(this,
				data), 0L,
				Service_BLE_conn_Super.defaultSendTime);
	}

	/**
	 * All three closes share one try, so an exception from an earlier close skips the later ones;
	 * it is printed, not rethrown.
	 */
	void closeConnection() {
		if (receiverRegistered) {
			unregisterReceiver(wifiReceiver);
			receiverRegistered = false;
		}

		reading = false;
		try {
			if (inputStream != null)
				inputStream.close();
			if (outputStream != null)
				outputStream.close();
			if (socket != null)
				socket.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void sendOpenCode() {
		if (matchedDevice != null) {
			scheduleSend(Brake_CommandCode.getBlueIO(
					matchedDevice.getLicensePlateNumber(), matchedDevice.getLicensePlateId(),
					String.valueOf(matchedDevice.getLockNumber())));
		}
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent,
				startId);
		// onStart runs on every start request; the null check registers the confirmation receiver
		// only once, while connectNextNetwork runs each time.
		wifiManager = WiFiManager.getObject().getWm();
		// 开闸提示确认后发出开闸命令
		if (openOkReceiver == null)
			registerReceiver(openOkReceiver = new WifiOpenOkReceiver(this),
					new IntentFilter("com.cc.Brake.Activity_PromptOpenBrake.Broad_ActivityOpenOk"));
		connectNextNetwork();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		closeConnection();
		if (openOkReceiver != null)
			unregisterReceiver(openOkReceiver);
		// networkId holds the last network added, so removing it and reconnecting the user's WiFi
		// undoes the latest connectNextNetwork.
		wifiManager.disconnect();
		wifiManager.removeNetwork(networkId);
		WiFiManager.getObject().connUserWifi();
		startService(new Intent(this, Service_Shape.class));
	}
}
