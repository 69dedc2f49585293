/*
 * Routes MPermissions results back into CardPayActivity: a grant for request code 1003 calls
 * requestSdcardSuccess, a denial calls requestSdcardFailed, other codes do nothing, and the
 * rationale hooks are left empty.
 */
package com.pellevex.anjia.carsebright.activitise;

import com.zhy.m.permission.PermissionProxy;

public class CardPayActivity$$PermissionProxy implements PermissionProxy<CardPayActivity> {
    @Override
    public void grant(CardPayActivity source, int requestCode) {
        // 1003 is the same request code CardPayActivity passes when it asks for the call-phone
        // permission, so only that request reaches the activity.
        switch (requestCode) {
            case 1003:
                source.requestSdcardSuccess();
                break;
            default:
                break;
        }
    }

    @Override
    public void denied(CardPayActivity source, int requestCode) {
        switch (requestCode) {
            case 1003:
                source.requestSdcardFailed();
                break;
            default:
                break;
        }
    }

    @Override
    public void rationale(CardPayActivity source, int requestCode) {

    }

    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }
}
