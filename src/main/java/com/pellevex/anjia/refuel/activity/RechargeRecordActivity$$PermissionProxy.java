/*
 * Routes permission results for request code 1003 to RechargeRecordActivity: a grant calls
 * requestSdcardSuccess, a denial calls requestSdcardFailed, and any other code is ignored.
 */
package com.pellevex.anjia.refuel.activity;

import com.zhy.m.permission.PermissionProxy;

public class RechargeRecordActivity$$PermissionProxy implements PermissionProxy<RechargeRecordActivity> {
    @Override
    public void grant(RechargeRecordActivity source, int requestCode) {
        switch (requestCode) {
        case 1003 :
            source.requestSdcardSuccess();
            break;
        default:
            break;
        } 
    }

    @Override
    public void denied(RechargeRecordActivity source, int requestCode) {
        switch (requestCode) {
        case 1003 :
            source.requestSdcardFailed();
            break;
        default:
            break;
        } 
    }

    @Override
    public void rationale(RechargeRecordActivity source, int requestCode) {

    }

    /**
     * Answers false for every request code, and the rationale callback above has no body.
     */
    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }
}
