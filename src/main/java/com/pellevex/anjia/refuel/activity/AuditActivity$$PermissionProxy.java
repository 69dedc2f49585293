/*
 * Routes permission-request results for AuditActivity by request code. Code 1003 goes to
 * requestSdcardSuccess on grant and to requestSdcardFailed on denial. Every other code is ignored
 * in all four callbacks, and needShowRationale returns false for every code.
 */
package com.pellevex.anjia.refuel.activity;

import com.zhy.m.permission.PermissionProxy;

public class AuditActivity$$PermissionProxy implements PermissionProxy<AuditActivity> {

    @Override
    public void grant(AuditActivity source, int requestCode) {
        switch(requestCode){
            case 1003:
                source.requestSdcardSuccess();
                break;
            default:
                break;
        }
    }

    @Override
    public void denied(AuditActivity source, int requestCode) {
        switch(requestCode){
            case 1003:
                source.requestSdcardFailed();
                break;
            default:
                break;
        }
    }

    @Override
    public void rationale(AuditActivity source, int requestCode) {
        switch(requestCode){
            default:
                break;
        }
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        switch(requestCode){
            default:
                break;
        }
        return false;
    }
}
