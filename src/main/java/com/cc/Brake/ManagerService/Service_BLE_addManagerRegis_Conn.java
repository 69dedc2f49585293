/*
 * Runs the manager add or delete exchange with a brake lock over BLE once the search service has
 * found the lock. onCreate picks mode 1 or 2 from AppPrefs.managerAction, takes the current brake
 * from StartupHelper and connects. onRegisterOk then either sends an open command (connection mode
 * 3, which also sets mode 3) or a fresh session key with the setting request. onBytesReceived
 * turns each reply into hex and steps through the exchange, using one-shot flags so a repeated
 * reply acts only once. Success paths broadcast a result action and stop the service, and
 * onDestroy broadcasts the error action on every destroy.
 */
package com.cc.Brake.ManagerService;

import android.content.Intent;

import com.cc.Brake.keys.KeyGenerator;
import com.cc.anjia.PublicClass.AppPrefs;
import com.cc.anjia.PublicClass.StartupHelper;
import com.cc.ble.BleConnService;
import com.pellevex.anjia.bluetooth.entity.Bluetooth_CommandCode_1234;
import com.pellevex.anjia.home.dto.LicensePlateDto;
import com.pellevex.anjia.temp.ConnService.OpenBrakeCommand.Brake_CommandCode;
import com.pellevex.anjia.temp.Mark_Bit;

public class Service_BLE_addManagerRegis_Conn extends BleConnService {
	String sessionKey;
	LicensePlateDto device;
	/**
	 * Set in onCreate; a managerAction other than 1 or 2 keeps the default 1, and onRegisterOk
	 * sets 3 on the connection-mode-3 path.
	 */
	int mode = 1;
	/**
	 * One-shot guards: each reply type below is acted on once per service instance, even if the
	 * lock sends it again.
	 */
	boolean settingModeSent = false;
	boolean getAddSent = false;
	boolean addDone = false;
	boolean deleteDone = false;
	boolean timeSent = false;

	void broadcastAction(String action) {
		sendBroadcast(new Intent(action));
	}

	@Override
	public void onBytesReceived(byte[] value) {
		// 解析车锁发回信息
		String str = Bluetooth_CommandCode_1234.byteToHexString(value);
		log("get=" + str);
		switch (str) {
		// 进入设置状态成功
		case "454e5445524f4b":
			// When the flag is already set, no break is reached, so a repeated reply falls through
			// into the next case and sends the time package if that has not been sent yet.
			if (!settingModeSent) {
				settingModeSent = true;
				log("enter settingmode ok#");
				// Mode 1 sends the delete request and mode 2 the add/update request, both built
				// from the current device's plate number and id.
				switch (mode) {
				case 1:
					send(Brake_CommandCode.getDele(device.getLicensePlateNumber(),
							device.getLicensePlateId(), 1));
					break;
				case 2:
					// Only the rename path raises sendTime (the resend interval); the delete path keeps the
					// inherited value.
					sendTime = 1000;
					send(Brake_CommandCode.getAdd_Updata(device.getLicensePlateNumber(),
							device.getLicensePlateId(), 1));
					break;
				default:
					log("no mode!@@");
					break;
				}
				break;
			}
			// 已处于设置状态时按 GETADD 处理
		// GETADD
		case "4745544144444f4b":
			if (!getAddSent) {
				getAddSent = true;
				log("send getadd ok#");
				send(Brake_CommandCode.getTimePackage());
			}
			break;
		// 添加管理员成功
		case "4144444f4b":
			if (!addDone) {
				addDone = true;
				log("send add ok#");
				broadcastAction("com.cc.Brake.ADDOK");
				stopSelf();
			}
			break;
		// 删除成功
		case "44454c454f4b":
			if (!deleteDone) {
				deleteDone = true;
				log("send dele ok#");
				broadcastAction("com.cc.Brake.DELE");
				stopSelf();
			}
			break;
		//TIMEOK
		case "54494d454f4b":
			if (!timeSent) {
				timeSent = true;
				log("send time OK#");
				finishSession();
				return;
			}
			break;
		//EXIT回复
		case "455849544f4b":
			log("send exit ok#");
			break;
		default:
			break;
		}

		// Checked after the first switch, so the short reply counts as success only when
		// onRegisterOk has switched the session to mode 3.
		switch (mode) {
		case 3:
			switch (str) {
			case "4f4b":
				broadcastAction("com.cc.Brake.ADDOK");
				stopSelf();
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// 判断界面操作
		switch (AppPrefs.managerAction) {
			case 1:
				mode = 1;
				break;
			case 2:
				mode = 2;
				break;
		}
		// 提取当前车锁对象
		device = StartupHelper.getInstance().currentBrake;
		// device must be set before connect, because onRegisterOk reads it on the default path.
		connect();
	}

	@Override
	public void onRegisterOk() {
		log("Regis OK！");
		sendBroadcast(new Intent("com.cc.Brake.Service_addManagerRegis_Conn.CONN_OK"));
		switch (Mark_Bit.getObject().getConnMode()) {
		case 3:
			device = StartupHelper.getInstance().currentBrake;
			send(Brake_CommandCode.getBlueIO(
					device.getLicensePlateNumber(), device.getLicensePlateId(), String.valueOf(device.getLockNumber())));
			mode = 3;
			break;
		// 添加管理员
		default:
			// A new key is generated for each session and sent with the setting request.
			sessionKey = KeyGenerator.generate();
			send(Brake_CommandCode.getEnterSettingMode(device.getLicensePlateId(),
					sessionKey));
			log("######@#" + device.getLicensePlateId());
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Sent on every destroy, including after a success broadcast, so listeners receive both
		// actions in that case.
		sendBroadcast(new Intent("com.cc.Brake.ERR"));

	}
}
