/*
 * Handles one socket session with a WiFi brake reached through the head SSID of
 * WiFiManager.FinaWiFiName, then chains to the next SSID when it ends. Replies are checked first
 * as text by suffix, then as hex, then by operation: operation 2 matches the reply's device name
 * against open brakes and either shows the prompt or sends the open code. handleCommand acts on an
 * OK for the current operation, recording the opened brake and sending the time package. onDestroy
 * either clears the SSID list after a success, or drops the head SSID and starts a new instance
 * for the next one.
 */
package com.cc.Brake.OpertionService;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import com.pellevex.anjia.R;
import com.cc.Brake.AppState;
import com.cc.Brake.BrakeRepository;
import com.cc.Brake.PromptOpenBrake.Activity_PromptOpenBrake;
import com.cc.anjia.PublicClass.Service_Shape;
import com.cc.anjia.util.ActivityTransition;
import com.cc.base.WifiConnService;
import com.pellevex.anjia.bluetooth.entity.Bluetooth_CommandCode_1234;
import com.pellevex.anjia.home.dto.LicensePlateDto;
import com.pellevex.anjia.temp.Brake_Data_Handler;
import com.pellevex.anjia.temp.ConnService.OpenBrakeCommand.Brake_CommandCode;
import com.pellevex.anjia.util.WiFiManager;

import java.util.ArrayList;

public class Service_WIFI_OperationBrake extends WifiConnService {
	LicensePlateDto matchedDevice;

	/**
	 * Position of the matched brake in devices, passed to OperationManager.recordOpened.
	 */
	int matchIndex;
	/**
	 * Set on NULL, NG or the first open success; it stops handleCommand from recording a second
	 * open.
	 */
	boolean finished;
	protected ArrayList<LicensePlateDto> devices;
	/**
	 * Tells onDestroy whether this instance matched any brake.
	 */
	boolean found;
	boolean receiverRegistered;
	WifiOpenOkReceiver receiver;

	@Override
	public void onBytesReceived(byte[] value) {

		String str = new String(value).trim();
		// Suffix checks catch replies that carry leading data; the exact-match switch below
		// handles bare replies.
		if (str.endsWith("NULL")) {
			// 如果车锁没有缓存此WIFI车牌的信息。则不保持连接查询下一个
			log("Wifi not's carNumber");
			finished = true;
			finishConnection();
			return;
		} else if (str.endsWith("NG")) {
			log("NG");
			finished = true;
			return;
		} else {
			if (str.endsWith("54494d454f4b")) {
				gotOkCode = true;
				log("send TimeOk##");
				finishConnection();
				return;
			}
			// handleCommand returns true on every path, so any reply ending in OK returns here.
			if (str.endsWith("OK")) {
				if (handleCommand()) {
					return;
				}
			}
			byte[] getBye = value;
			String string = Bluetooth_CommandCode_1234.byteToHexString(getBye);

			log("tow="
					+ string);

			// Takes the first four bytes as hex. If the first two equal 4f4b, the next two are
			// logged and handleCommand runs, which again returns.
			if (string.length() >= "4f4b0000".length()) {
				String strName = string.substring(0,
						"4f4b0000".length());
				String strAge = strName.substring(0,
						"4f4b".length());
				if (strAge.equals("4f4b")) {
					log("####"
							+ strName.substring("4f4b".length(),
									"4f4b0000".length())
							+ "#####");
					if (handleCommand())
						return;
				}
			}
		}

		// Exact replies end the connection; OK also sets gotOkCode and plays the open sound.
		switch (new String(value).trim()) {
		// 打开车锁成功
		case "OK":
			gotOkCode = true;
			log("open Brake ok");
			ActivityTransition.start(context, R.raw.brake_open_ok);
			finishConnection();
			break;
		// 如果车锁没有缓存此WIFI车牌的信息。则不保持连接查询下一个
		case "NULL":
			log("Wifi not's carNumber");
			finishConnection();
			break;
		case "NG":
			log("NG");
			finishConnection();
			break;
		default:
			break;
		}

		// With no stored brakes there is nothing to match, so the session stops.
		if (devices == null || devices.size() <= 0) {
			stopSelf();
			return;
		}
		switch (operation) {
		// 得到车牌
		case 2:
			log("getCarNumber ok.");
			String ssid = Brake_CommandCode.getDeviceName_WIFI(value);
			// 提取出符合蓝牙名称与WIFI名称相匹配车锁
			int sizeAll = devices.size();
			for (int i = 0; i < sizeAll; i++) {
				matchedDevice = devices.get(i);
				if (matchedDevice.isOpen()) {
					String sizibing = Brake_CommandCode.getCarNumber_WIFI(matchedDevice
							.getLicensePlateNumber());
					log("to、"
							+ ssid
							+ "、"
							+ sizibing
							+ "、start equals");
					int num = Brake_Data_Handler.getSemblance(ssid,
							sizibing);
					log("Be similar="
							+ num);
					// Threshold 4: a score of 3 skips the brake, while 4 or more shows the prompt
					// or sends the open code and ends the scan for this reply.
					if (num >= 4) {
						if (Activity_PromptOpenBrake.appContext == null
								&& ((PowerManager) getSystemService(Context.POWER_SERVICE))
										.isScreenOn())
							startActivity(new Intent(this,
									Activity_PromptOpenBrake.class).setFlags(
									Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(
									"com.cc.anjia.PublicClass.Service_conn.EXTRA_NAME",
									matchedDevice.getLicensePlateNumber()));
						else
							// 发送打车锁指令
							sendOpenCode();

						log("equals true");
						// 将满足条件的车锁序号记录下来
						found = true;
						matchIndex = i;
						return;
					}
				}
			}
			// No open brake scored 4 or more against this SSID, so the service stops and onDestroy
			// moves on to the next SSID.
			stopSelf();
			break;
		default:
			break;
		}
	}

	/**
	 * Returns true on every path. Operation 1 reports an add success; operation 2 records the
	 * first open success and sends the time package; later calls only return.
	 */
	protected boolean handleCommand() {

		switch (operation) {
		case 1:
			broadcast("com.cc.Brake.ADDOK");
			AppState.addResult = 2;
			log("##Add ok##");
			finishConnection();
			return true;
		case 2:
			// When finished is already set, control falls through to default and nothing more
			// happens.
			if (!finished) {
				gotOkCode = true;
				finished = true;
				log("open Brake ok");
				// 开锁成功后保存已打开的车锁序号,在OperationManager记录
				OperationManager.recordOpened(
						matchedDevice.getLicensePlateNumber(), matchIndex);
				send(Brake_CommandCode
						.getTimePackage());

				sendBroadcast(new Intent(
						"com.cc.Brake.OpertionService.Service_BLE_OperationBrake.Broad_OPENBRAKEOK"));
				return true;
			}
		default:
			break;
		}
		return true;
	}

	void sendOpenCode() {
		if (matchedDevice != null) {
			send(Brake_CommandCode
					.getBlueIO(
							matchedDevice.getLicensePlateNumber(),
							matchedDevice.getLicensePlateId(),
							String.valueOf(matchedDevice
									.getLockNumber())));
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// Read once per instance; each SSID gets a new instance, which reads the list again.
		devices = BrakeRepository.getInstance().getBrakes();
		registerReceiver(
				receiver = new WifiOpenOkReceiver(this),
				new IntentFilter(
						"com.cc.Brake.Activity_PromptOpenBrake.Broad_ActivityOpenOk"));
		receiverRegistered = true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (receiverRegistered)
			unregisterReceiver(receiver);

		// After an OK, the remaining SSIDs are dropped and the search ends. Otherwise the head
		// SSID is removed, so WiFiManager.FinaWiFiName must not be empty here or remove(0) throws.
		if (gotOkCode) {
			log("alreaddy get OKcode ,stopAll==|||***re");
			WiFiManager.FinaWiFiName
					.clear();
			WiFiManager.getObject()
					.reWifiOverConnUseWifiRead();
			startService(new Intent(this,
					Service_Shape.class));
		} else {
			WiFiManager.FinaWiFiName
					.remove(0);

			// When the last SSID is used up, WiFi is handed back and Service_Shape starts. found
			// covers only this instance, so the not-found notice ignores a match made by an
			// earlier instance.
			if (WiFiManager.FinaWiFiName.size() <= 0) {
				WiFiManager.getObject()
						.reWifiOverConnUseWifiRead();
				if (!found) {
					OperationManager.notifyNotFound();
				}

				startService(new Intent(this,
						Service_Shape.class));
			} else {
				// Starts a fresh instance of this service for the new head SSID.
				startService(new Intent(this,
						Service_WIFI_OperationBrake.class));
			}
		}

	}
}
