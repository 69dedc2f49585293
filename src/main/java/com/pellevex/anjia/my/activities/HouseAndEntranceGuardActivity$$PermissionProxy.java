/*
 * Routes the outcome of permission request 1003 back to HouseAndEntranceGuardActivity: a grant
 * calls requestSdcardSuccess and a denial calls requestSdcardFailed, while other request codes do
 * nothing. needShowRationale returns false for every code, and rationale performs no action, so no
 * rationale step is ever shown before the request.
 */
package com.pellevex.anjia.my.activities;

import com.zhy.m.permission.PermissionProxy;

public class HouseAndEntranceGuardActivity$$PermissionProxy implements PermissionProxy<HouseAndEntranceGuardActivity> {

    @Override
    public void grant(HouseAndEntranceGuardActivity source, int requestCode) {
        switch (requestCode) {
            case 1003:
                source.requestSdcardSuccess();
                break;
        }
    }
    @Override
    public void denied(HouseAndEntranceGuardActivity source, int requestCode) {
        switch (requestCode) {
            case 1003:
                source.requestSdcardFailed();
                break;
        }
    }
    @Override
    public boolean needShowRationale(int requestCode) {
        switch (requestCode) {
            case 1003:
                return false;
            default:
                return false;
        }
    }
    @Override
    public void rationale(final HouseAndEntranceGuardActivity source, final int requestCode) {
        switch (requestCode) {
            case 1003:
                break;
        }
    }
}
