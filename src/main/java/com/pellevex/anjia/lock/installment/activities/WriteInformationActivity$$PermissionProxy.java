/*
 * Routes permission results for WriteInformationActivity. When request code 1 is granted it calls
 * startLocation, and when it is denied it calls requestLocationPermissionFailed; any other code
 * does nothing.
 */
package com.pellevex.anjia.lock.installment.activities;

import com.zhy.m.permission.PermissionProxy;

// Target Proxy For WriteInformationActivity
public class WriteInformationActivity$$PermissionProxy implements PermissionProxy<WriteInformationActivity> {

	@Override
	public void grant(WriteInformationActivity source, int requestCode) {
		switch (requestCode) {
			case 1:
				source.startLocation();
				break;
		}
	}

	@Override
	public void denied(WriteInformationActivity source, int requestCode) {
		switch (requestCode) {
			case 1:
				source.requestLocationPermissionFailed();
				break;
		}
	}

	@Override
	public void rationale(WriteInformationActivity source, int requestCode) {
	}

	@Override
	public boolean needShowRationale(int requestCode) {
		// Returns false for every code, so the empty rationale method has nothing to handle.
		return false;
	}

}
