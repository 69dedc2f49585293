/*
 * Routes permission results for OnlineRegisterActivity by request code. Code 1 (location) calls
 * startLocation when granted and requestLocationPermissionFailed when denied. Code 1003 calls
 * requestSdcardSuccess or requestSdcardFailed. Any other code is ignored.
 */
package com.pellevex.anjia.refuel.activity;

import com.zhy.m.permission.PermissionProxy;

public class OnlineRegisterActivity$$PermissionProxy implements PermissionProxy<OnlineRegisterActivity> {
    @Override
    public void grant(OnlineRegisterActivity target, int requestCode) {
        switch (requestCode) {
            case 1:
                target.startLocation();
                break;
            case 1003:
                target.requestSdcardSuccess();
                break;
        }
    }

    @Override
    public void denied(OnlineRegisterActivity target, int requestCode) {
        switch (requestCode) {
            case 1:
                target.requestLocationPermissionFailed();
                break;
            case 1003:
                target.requestSdcardFailed();
                break;
        }
    }

    @Override
    public void rationale(OnlineRegisterActivity target, int requestCode) {


    }

    @Override
    public boolean needShowRationale(int requestCode) {
        // Returns false for every request code, so no rationale step is asked for, and rationale
        // is left empty.
        return false;
    }
}
