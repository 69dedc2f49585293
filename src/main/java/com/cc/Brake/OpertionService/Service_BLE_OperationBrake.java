/*
 * Opens a brake lock over BLE and reports the outcome to the rest of the app. onCreate registers
 * for the prompt activity's confirmation broadcast, takes the current brake, may show the prompt
 * while the screen is on, and connects. onConnected sends the open code at once in background mode
 * or with the screen off; otherwise it only sets pendingOpen. onBytesReceived sorts replies by hex
 * code: success runs openBrake, and an error reply searches the stored brakes for one whose
 * encoded name resembles the SSID in the reply, then writes an open command to it. onDestroy
 * updates the failure counters and either asks for a new BLE connection or starts Service_Shape.
 */
package com.cc.Brake.OpertionService;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import com.cc.Brake.BrakeInfo;
import com.cc.Brake.BrakeRepository;
import com.cc.Brake.PromptOpenBrake.Activity_PromptOpenBrake;
import com.cc.Brake.SsidMatcher;
import com.cc.anjia.PublicClass.Service_Shape;
import com.cc.anjia.PublicClass.StartupHelper;
import com.cc.anjia.PublicClass.VibratorHelper;
import com.cc.base.BleOperationService;
import com.cc.ble.GattWriter;
import com.cc.codec.HexUtils;
import com.cc.command.ByteUtils;

public class Service_BLE_OperationBrake extends BleOperationService {
	BrakeInfo matchedDevice;
	BleOpenOkReceiver receiver;
	boolean receiverRegistered = false;
	/**
	 * Guards the time-reply case so stopSelf runs only once.
	 */
	protected boolean timeOkDone = false;
	/**
	 * Set instead of sending the open code when the device connects with the screen on outside
	 * background mode.
	 */
	boolean pendingOpen = false;
	boolean running = true;


	@Override
	public void onBytesReceived(byte[] value) {
		String str = HexUtils.toHex(value);
		log("get=" + str);

		switch (str) {
		// 打开车锁成功
		case "4f4b":
			openBrake();
			return;
		// 车锁返回空白数据
		case "4e554c4c":
			// This reply counts as success without an open; setting succeeded keeps onDestroy from
			// counting a failure.
			succeeded = true;
			log("open break to NULL");
			finished = true;
			return;
		// 打开车锁失败
		case "4552524f52":
			log("open break to fail");
			return;
		// 命令重发中
		case "45525220434d44":
			log("*ERROR CMD ReSend ing....*");
			return;
		// TIMEOK
		case "54494d454f4b":
			if (!timeOkDone) {
				log("send Timepackage ok");
				stopSelf();
				timeOkDone = true;
			}
			return;
		}

		// Longer replies whose first four hex digits equal the code in the first case are also
		// treated as an open success, for example that code followed by extra bytes.
		if (str.length() > 4) {
			String strHead = str.substring(0, 4);
			String strage = str.substring(4, str.length());
			if (strHead.equals("4f4b")) {
				openBrake();
				return;
			} 

		}
		log("Message=" + str);

		// A reply containing this hex sequence anywhere, not only at its start, goes to name
		// matching.
		if (str.contains("455252")) {
			log("come err");
			errorReceived = true;
			String ssid = SsidMatcher.extractSsid(value);
			int sizeAll = BrakeRepository.getInstance().getBrakes().size();
			for (int i = 0; i < sizeAll; i++) {
				String sizibing = ByteUtils.encodeName(BrakeRepository.getInstance()
						.getBrakes().get(i).getName());
				// A brake matches when it is enabled and its similarity score is at least 4. The
				// first match in list order wins, and the open command is written straight to the
				// GATT.
				int num = SsidMatcher.similarity(
						ssid, sizibing);
				if ( BrakeRepository.getInstance().getBrakes()
						.get(i).isEnabled() && num >= 4) {
					matchedDevice = BrakeRepository.getInstance()
							.getBrakes().get(i);
					// 发送打开车锁指令
					GattWriter.write(gatt,
							 ByteUtils.openCommand(
									matchedDevice.getName(), matchedDevice.getAdminId(),
									matchedDevice.getAddress()));
					 log(
							"send open.."
									+
									HexUtils
											.toHex(ByteUtils.openCommand(
													matchedDevice.getName(), matchedDevice.getAdminId(),
													matchedDevice.getAddress())));
					return;
				}
			}
			// No enabled brake scored 4 or more, so the service stops without opening.
			log("##&no Match##$");
			stopSelf();
		}
	}

	// 打开车锁成功
	void openBrake() {
		// succeeded makes this run once. On that run it vibrates for 200 ms, records the brake
		// name with index 0, disconnects, and only then broadcasts success.
		if (!succeeded) {
			finished = true;
			VibratorHelper.getInstance(context).getVibrator().vibrate(200);
			OperationManager.recordOpened(matchedDevice.getName(), 0);
			log("success open break");
			disconnect();
			succeeded = true;
			sendBroadcast(new Intent(
					"com.cc.Brake.OpertionService.Service_BLE_OperationBrake.Broad_OPENBRAKEOK"));

		}
	}

	void sendOpenCode() {
		// Only operate mode 2 sends anything. In background-open mode the plain GET request is
		// sent; otherwise the open command is sent, and only if a device has been matched.
		switch (com.cc.anjia.PublicClass.AppPrefs.getInstance().getOperateMode()) {
		case 2:
			if (com.cc.anjia.PublicClass.AppPrefs.getInstance().backgroundOpen) {
				send("GET".getBytes());
			} else {
				if (matchedDevice != null) {
					send(ByteUtils.openCommand(
							matchedDevice.getName(), matchedDevice.getLockId(),
							matchedDevice.getAddress()));
				}
			}
			break;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(receiver = new BleOpenOkReceiver(this),
				new IntentFilter(
						"com.cc.Brake.Activity_PromptOpenBrake.Broad_ActivityOpenOk"));
		receiverRegistered = true;

		// With no stored brakes there is nothing to match, so the service stops before connecting;
		// the receiver is already registered and is released in onDestroy.
		if (BrakeRepository.getInstance().getBrakes() == null
				|| BrakeRepository.getInstance().getBrakes().size() <= 0) {
			stopSelf();
		} else {
			matchedDevice = StartupHelper
					.getInstance().currentBrake;

			// The prompt is shown only when it is not already open, the screen is on and this is
			// not a background open.
			if (Activity_PromptOpenBrake.appContext == null
					&& ((PowerManager) getSystemService(Context.POWER_SERVICE))
							.isScreenOn()
					&& !com.cc.anjia.PublicClass.AppPrefs.getInstance().backgroundOpen)
				startActivity(new Intent(this,
						Activity_PromptOpenBrake.class)
						.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
						.putExtra(
								"com.cc.anjia.PublicClass.Service_conn.EXTRA_NAME",
								matchedDevice.getName()));
			connect();
		}
	}

	@Override
	public void onConnected() {
		if (com.cc.anjia.PublicClass.AppPrefs.getInstance().backgroundOpen) {
			sendOpenCode();
		} else {
			if (((PowerManager) getSystemService(Context.POWER_SERVICE))
					.isScreenOn())
				pendingOpen = true;
			else
				sendOpenCode();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		running = false;
		if (receiverRegistered)
			unregisterReceiver(receiver);
		// A background open is treated as succeeded here, and the flag is reset so the next run
		// starts in foreground mode.
		if (com.cc.anjia.PublicClass.AppPrefs.getInstance().backgroundOpen) {
			com.cc.anjia.PublicClass.AppPrefs.getInstance().backgroundOpen = false;
			succeeded = true;
		}

		// The counters change only for a real failure, meaning neither succeeded nor interrupted
		// is set.
		if (!succeeded && !interrupted) {
			com.cc.anjia.PublicClass.AppPrefs.getInstance().failCount++;
			com.cc.anjia.PublicClass.AppPrefs.getInstance().attemptsLeft--;
		}

		if (!succeeded)
			sendBroadcast(new Intent(
					"com.cc.anjia.PublicClass.Service_Guardservice.Broad_ReBLE_OpenConnService"));
		else
			startService(new Intent(this,
					Service_Shape.class));
	}
}
