/*
 * Routes runtime-permission results for SearchLockActivity by request code: code 1 sends a grant
 * to requestContactSuccess and a denial to requestContactFailed, other codes are ignored, and no
 * rationale is shown since needShowRationale returns false.
 */
package com.pellevex.anjia.lock.searchlock.activities;

import com.zhy.m.permission.PermissionProxy;

public class SearchLockActivity$$PermissionProxy implements PermissionProxy<SearchLockActivity> {

    @Override
	public void grant(SearchLockActivity source, int requestCode) {
		switch (requestCode) {
		case 1: 
			source.requestContactSuccess();
			break;
		default:
			break;
		}
	}

	@Override
	public void denied(SearchLockActivity source, int requestCode) {
		switch (requestCode) {
		case 1: 
			source.requestContactFailed();
			break;
		default:
			break;
		}
	}

	@Override
	public void rationale(SearchLockActivity source, int requestCode) {
	}
	
	@Override
	public boolean needShowRationale(int requestCode) {
		return false;
	}
}
