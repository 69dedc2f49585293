/*
 * Routes permission results to OpinionTicklingActivity. A grant for request code 1003 calls its
 * success method and a denial calls its failure method. Other codes are ignored, and no rationale
 * is ever shown.
 */
package com.pellevex.anjia.my.activities;

import com.zhy.m.permission.PermissionProxy;

public class OpinionTicklingActivity$$PermissionProxy implements PermissionProxy<OpinionTicklingActivity> {
	@Override
	public void grant(OpinionTicklingActivity source, int requestCode) {
		switch (requestCode) {
			case 1003:
				source.requestSdcardSuccess();
				break;
		}
	}

	@Override
	public void denied(OpinionTicklingActivity source, int requestCode) {
		switch (requestCode) {
			case 1003:
				source.requestSdcardFailed();
				break;
		}
	}

	@Override
	public void rationale(OpinionTicklingActivity source, int requestCode) {
	}

	@Override
	public boolean needShowRationale(int requestCode) {
		return false;
	}
}
