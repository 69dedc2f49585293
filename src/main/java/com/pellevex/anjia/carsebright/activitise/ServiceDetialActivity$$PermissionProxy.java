/*
 * Routes MPermissions results to ServiceDetialActivity by request code. Code 2 goes to the
 * Bluetooth callbacks and code 1003 goes to the call-phone callbacks; any other code is ignored.
 */
package com.pellevex.anjia.carsebright.activitise;

import com.zhy.m.permission.PermissionProxy;

public class ServiceDetialActivity$$PermissionProxy implements PermissionProxy<ServiceDetialActivity> {

	@Override
	public void grant(ServiceDetialActivity host, int what) {
		switch (what) {
		case 2:
			host.requestBlueToothSuccess();
			break;
		case 1003:
			host.requestSdcardSuccess();
			break;
		default:
			break;
		}
	}

	@Override
	public void denied(ServiceDetialActivity host, int what) {
		switch (what) {
		case 2:
			host.requestBlueToothFailed();
			break;
		case 1003:
			host.requestSdcardFailed();
			break;
		default:
			break;
		}
	}

	/**
	 * Left empty because needShowRationale always returns false.
	 */
	@Override
	public void rationale(ServiceDetialActivity host, int what) {

	}

	@Override
	public boolean needShowRationale(int what) {
		return false;
	}

}
