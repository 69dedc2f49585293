/*
 * Routes MPermissions permission results back into TheRepairDetailActivity: request code 1003
 * turns a grant into requestSdcardSuccess and a denial into requestSdcardFailed, and ignores every
 * other code.
 */
package com.pellevex.anjia.lifepayment.activity;

import com.zhy.m.permission.PermissionProxy;

public class TheRepairDetailActivity$$PermissionProxy implements PermissionProxy<TheRepairDetailActivity> {

    @Override
    public void grant(TheRepairDetailActivity source, int requestCode) {
        // 1003 is the code that TheRepairDetailActivity.callPhone passes with the CALL_PHONE
        // request.
        switch (requestCode) {
            case 1003:
                source.requestSdcardSuccess();
                break;
            default:
                break;
        }

    }

    @Override
    public void denied(TheRepairDetailActivity source, int requestCode) {
        switch (requestCode) {
            case 1003:
                source.requestSdcardFailed();
                break;
            default:
                break;
        }
    }

    @Override
    public void rationale(TheRepairDetailActivity source, int requestCode) {

    }

    @Override
    public boolean needShowRationale(int requestCode) {
        // Every request code reports that no rationale is needed, which is why rationale has an
        // empty body.
        return false;
    }
}
