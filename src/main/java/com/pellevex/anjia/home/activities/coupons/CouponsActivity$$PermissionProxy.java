/*
 * Routes permission results for request code 1 on CouponsActivity: a grant calls
 * requestContactSuccess, a denial calls requestContactFailed, and any other code does nothing; a
 * rationale is never requested.
 */
package com.pellevex.anjia.home.activities.coupons;

import com.zhy.m.permission.PermissionProxy;

public class CouponsActivity$$PermissionProxy implements PermissionProxy<CouponsActivity>{
	public void grant(CouponsActivity source,int requestCode){
		switch(requestCode){
			case 1:
			source.requestContactSuccess();
			break;
			default:
			break;
		}
	}
	public void denied(CouponsActivity source,int requestCode){
		switch(requestCode){
			case 1:
			source.requestContactFailed();
			break;
			default:
			break;
		}
	}
	public boolean needShowRationale(int requestCode){
		return false;
	}
	public void rationale(CouponsActivity source,int requestCode){
		switch(requestCode){
			default:
			break;
		}
	}
}
