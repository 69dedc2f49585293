/*
 * Matches each BLE scan result first against known door locks, then against known barriers, then
 * against a fixed name prefix, and acts on the first match. doorLocks, brakes, tasks, connect, log
 * and operating are inherited from BaseBleService. If the service is destroyed while operating, it
 * stops all operations, sends a close broadcast and starts Service_Shape again.
 */
package com.cc.anjia.PublicClass;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import com.cc.ble.BaseBleService;
import com.cc.ble.ConnectTask;
import com.cc.Brake.BrakeInfo;
import com.cc.Brake.OpertionService.OperationManager;
import com.cc.Brake.SsidMatcher;
import com.cc.anjia.DoorLocks.DoorLockInfo;
import com.cc.util.ByteUtils;

public class Service_BLE_search extends BaseBleService{

	@Override
	public void onDeviceFound(BluetoothDevice device, int rssi, byte[] scanRecord) {
		
		// Unnamed devices are ignored, and the later name checks rely on this.
		if(device.getName() == null)
			return;
		
		log("find "+device.getName()+","+device.getAddress()+","+rssi+AppPrefs.getInstance().getSummary());
		
		// Only locks whose state is "1" are considered; one connects when its MAC equals the
		// device address and the signal is stronger than its own RSSI threshold, and that first
		// match ends the handling.
		for (int i = 0; i < doorLocks.size(); i++) {// 蓝牙门锁匹配
			
			DoorLockInfo data = (DoorLockInfo) doorLocks.get(i);

			if (!data.getState().equals("1"))
				continue;

			if (data.getMac().equals(device.getAddress()) && rssi > data.getRssiThreshold()) {
				connect(device, "lock", data);
				return;
			} else 
				log("compare find"+device.getName()+",not equal my、"+data.getName()+"、lock");
			
			
		}
		
		// Two candidates are scored against each barrier's normalized SSID: the scan record as
		// hex, and characters 3 to 8 of the name. For example, the name "ABC123456XYZ" gives
		// "123456", while names shorter than 9 characters leave it empty. A score of 4 or more on
		// either candidate connects only if the barrier is enabled; otherwise the next barrier is
		// tried.
		String sa = ByteUtils.toHex(scanRecord);//解析scanRecord
		String sb = "";
		if (device.getName() != null && device.getName().length() >= 9 ) {
			sb = device.getName().substring(3, 9);
		}

		for (int i = 0; i < brakes.size(); i++) {// 蓝牙车载匹配

			BrakeInfo data = (BrakeInfo) brakes.get(i);

			String ssid = SsidMatcher.normalize(data.getSsid());
			int scoreA = SsidMatcher.score(sa, ssid);
			int scoreB = SsidMatcher.score(sb, ssid);
			if (scoreA >= 4 || scoreB >= 4) {
				if (data.isEnabled()) {
					connect(device, "brake", data);
					return;
				}
			} else {
				log("compare find"+sa+",not equal my、"+ssid+"、brake、equals valuse="+scoreA);
				log("##$$$$"+sb+"、"+scoreB);
			}
		}
			
		// Devices whose first 12 name characters equal the fixed prefix are queued as a
		// ConnectTask instead of being connected at once.
		if (device.getName().length() >= 12) {
			String prefix = device.getName().substring(0, 12);
			if (!prefix.equals("TA Chezhlock")) {
				log( "#TA Chezhlock#"+prefix+"#");
			} else {
				tasks.add(new ConnectTask(this,device,rssi));
				log("add TA Chezhlock "+tasks.size());
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(operating){
			OperationManager.stopAll();
			sendBroadcast(new Intent("com.cc.Brake.OpertionService.Service_BLE_OperationBrake.BROAD_COLSEACTIVTY"));
			startService(new Intent(this,Service_Shape.class));
		}
	}
}
