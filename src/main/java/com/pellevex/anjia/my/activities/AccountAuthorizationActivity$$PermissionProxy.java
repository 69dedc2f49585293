/*
 * Routes runtime-permission results for AccountAuthorizationActivity. Request code 1006 goes to
 * requestSdcardSuccess when granted and to requestSdcardFailed when denied. Every other code is
 * ignored. No rationale is ever shown, because needShowRationale returns false and rationale does
 * nothing.
 */
package com.pellevex.anjia.my.activities;

import com.zhy.m.permission.PermissionProxy;

public class AccountAuthorizationActivity$$PermissionProxy implements PermissionProxy<AccountAuthorizationActivity> {
    @Override
    public void grant(AccountAuthorizationActivity source, int requestCode) {
        switch (requestCode) {
            // 1006 must match the code passed to MPermissions.requestPermissions and the
            // @PermissionGrant/@PermissionDenied values in the activity.
            case 1006:
                source.requestSdcardSuccess();
                break;
            default:
                break;
        }
    }

    @Override
    public void denied(AccountAuthorizationActivity source, int requestCode) {
        switch (requestCode) {
            case 1006:
                source.requestSdcardFailed();
                break;
            default:
                break;
        }
    }

    @Override
    public void rationale(AccountAuthorizationActivity source, int requestCode) {

    }

    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }
}
