package com.cc.Brake.ManagerService;

import com.cc.Brake.BrakeRepository;
import com.cc.base.WifiConnService;
import com.pellevex.anjia.home.dto.LicensePlateDto;
import com.pellevex.anjia.temp.ConnService.OpenBrakeCommand.Brake_CommandCode;
import com.pellevex.anjia.util.WiFiManager;

public class Service_WIFI_addManagerRegis_Conn extends WifiConnService {
	LicensePlateDto device;
	boolean readSent = false;

	/**
	 * Any reply ending in READ sends an open command for the brake at WiFiManager.index,
	 * which must be a valid index. Other replies are only logged.
	 */
	@Override
	public void onBytesReceived(byte[] value) {
		String str_ = new String(value).trim();
		if (str_.endsWith("READ")) {
			device = BrakeRepository.getInstance().getBrakes()
					.get(WiFiManager.index);
			send(Brake_CommandCode.getBlueIO( device.getLicensePlateNumber(), device.getLicensePlateId(), String.valueOf(device.getLockNumber())));
		} else {
			log("Add err" + str_ );
		}
	}
}
