/*
 * Routes MPermissions results for MyCarActivity by request code. Code 1 calls startLocation when
 * granted and requestLocationPermissionFailed when denied, and code 1001 calls
 * requestContactSuccess or requestContactFailed. Any other code does nothing. rationale is empty,
 * and needShowRationale returns false for every code.
 */
package com.pellevex.anjia.my.activities;

import com.zhy.m.permission.PermissionProxy;

public class MyCarActivity$$PermissionProxy implements PermissionProxy<MyCarActivity> {
    @Override
    public void grant(MyCarActivity source, int requestCode) {
		switch (requestCode) {
        	case 1:{
        		source.startLocation();
        		break;
			}
        	case 1001:{
        		source.requestContactSuccess();
        		break;
			}
		}
    }

    @Override
    public void denied(MyCarActivity source, int requestCode) {
		switch (requestCode) {
        	case 1:{
        		source.requestLocationPermissionFailed();
        		break;
			}
        	case 1001:{
        		source.requestContactFailed();
        		break;
			}
		}
    }

    @Override
    public void rationale(MyCarActivity source, int requestCode) {
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }

}
