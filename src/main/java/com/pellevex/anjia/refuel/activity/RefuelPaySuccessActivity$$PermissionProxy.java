/*
 * Forwards the permission library's callbacks to RefuelPaySuccessActivity by request code. A grant
 * for code 1003 calls requestSdcardSuccess, a denial calls requestSdcardFailed, and every other
 * code is ignored. Rationale callbacks do nothing, and needShowRationale answers false for every
 * code.
 */
package com.pellevex.anjia.refuel.activity;

import com.zhy.m.permission.PermissionProxy;

public class RefuelPaySuccessActivity$$PermissionProxy implements PermissionProxy<RefuelPaySuccessActivity> {
    @Override
    public void grant(RefuelPaySuccessActivity source, int requestCode) {
        switch (requestCode) {
            // 1003 is the code the activity uses when it requests CALL_PHONE, matching its
            // @PermissionGrant and @PermissionDenied annotations.
            case 1003:
                source.requestSdcardSuccess();
                break;
            default:
                break;
        }
    }

    @Override
    public void denied(RefuelPaySuccessActivity source, int requestCode) {
        switch (requestCode) {
            case 1003:
                source.requestSdcardFailed();
                break;
            default:
                break;
        }
    }
    @Override
    public void rationale(RefuelPaySuccessActivity source, int requestCode) {
    }
    @Override
    public boolean needShowRationale(int requestCode) {
                return false;
    }
}
