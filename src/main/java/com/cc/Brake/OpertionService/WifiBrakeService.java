/*
 * Adapts WifiConnService to brakes. The target network and license plate come from static fields
 * of Service_WIFI_search2, and onConnected sends that plate's open command.
 */
package com.cc.Brake.OpertionService;

import com.cc.base.WifiConnService;
import com.pellevex.anjia.home.dto.LicensePlateDto;
import com.pellevex.anjia.temp.ConnService.OpenBrakeCommand.Brake_CommandCode;

/**
 * 为 Service_WIFI_search 找到的道闸开闸：连上它的网络（Service_WIFI_search2.targetSsid），
 * 连上道闸后发出该车牌（brake）的开闸命令。
 */
public abstract class WifiBrakeService extends WifiConnService {

	protected LicensePlateDto brake;

	@Override
	protected String targetSsid() {
		// brake is captured here, so onConnected uses the plate read the last time the target was
		// asked for; a null plate yields no network target.
		brake = Service_WIFI_search2.targetBrake;
		return brake == null ? null : Service_WIFI_search2.targetSsid;
	}

	@Override
	protected void onConnected() {
		send(Brake_CommandCode.getBlueIO(brake.getLicensePlateNumber(), brake.getLicensePlateId(),
				String.valueOf(brake.getLockNumber())));
	}
}
