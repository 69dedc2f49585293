package com.cc.Brake.ManagerService;

import com.cc.Brake.BrakeInfo;
import com.cc.Brake.BrakeRepository;
import com.cc.anjia.PublicClass.AppState;
import com.cc.base.WifiConnService;
import com.cc.command.ByteUtils;

public class Service_WIFI_addManagerRegis_Conn extends WifiConnService {
	BrakeInfo device;
	boolean readSent = false;

	/**
	 * Any reply ending in READ sends an open command for the brake at AppState.selectedIndex,
	 * which must be a valid index. Other replies are only logged.
	 */
	@Override
	public void onBytesReceived(byte[] value) {
		String str_ = new String(value).trim();
		if (str_.endsWith("READ")) {
			device = BrakeRepository.getInstance().getBrakes()
					.get(AppState.selectedIndex);
			send(ByteUtils.openCommand( device.getName(), device.getLockId(), device.getAddress()));
		} else {
			log("Add err" + str_ );
		}
	}
}
