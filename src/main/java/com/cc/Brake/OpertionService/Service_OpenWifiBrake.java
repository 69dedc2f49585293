/*
 * Handles a brake's replies over an existing WiFi connection and restores the phone's WiFi when
 * done. A reply starting with OK broadcasts the open success, records the brake with index 0 and
 * sends the time package. A reply starting with TIMEOK stops reading and stops the service.
 * onDestroy restarts the WiFi brake search if nothing was opened. Otherwise it turns WiFi off when
 * this app had turned it on, or reconnects the user's network, and then starts Service_Shape.
 */
package com.cc.Brake.OpertionService;

import android.content.Intent;

import com.cc.anjia.PublicClass.Service_ReWifiStartSearchBrake;
import com.cc.anjia.PublicClass.Service_Shape;
import com.pellevex.anjia.temp.ConnService.OpenBrakeCommand.Brake_CommandCode;
import com.pellevex.anjia.util.WiFiManager;

public class Service_OpenWifiBrake extends WifiBrakeService {
	boolean opened = false; 
	boolean timeOkSent = false;

	@Override
	public void onBytesReceived(byte[] value) {
		String str = new String(buffer).trim();

		// Prefix checks accept replies with trailing text; the length test keeps substring from
		// throwing on shorter replies.
		if (str.length() >= "TIMEOK".length()
				&& str.substring(0, "TIMEOK".length()).equals("TIMEOK")) {
			if (!timeOkSent) {
				timeOkSent = true;
				log("send TimeOk##");
				reading = false;
				stopSelf();
			}
			// 打开车锁成功
		} else if (str.length() >= "OK".length()
				&& str.substring(0, "OK".length()).equals("OK")) {
			// opened makes the success handling run once and also tells onDestroy which branch to
			// take.
			if (!opened) {
				sendBroadcast(new Intent(
						"com.cc.Brake.OpertionService.Service_BLE_OperationBrake.Broad_OPENBRAKEOK"));
				opened = true;
				log("send OpenBrkae##");
				OperationManager.recordOpened(brake.getLicensePlateNumber(), 0);
				send(Brake_CommandCode
						.getTimePackage());
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (!opened) {
			startService(new Intent(this,
					Service_ReWifiStartSearchBrake.class));
		} else {
			if (WiFiManager.getObject().isMyOpenWifi) {
				wifiManager.setWifiEnabled(false);
				WiFiManager.getObject().isMyOpenWifi = false;
			} else {
				// 打开原来的WIFI
				WiFiManager.getObject().connUserWifi();
			}
			startService(new Intent(this,
					Service_Shape.class));
		}

	}

}
