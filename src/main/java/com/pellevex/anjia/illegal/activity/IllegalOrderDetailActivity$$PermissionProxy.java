/*
 * Routes permission results for IllegalOrderDetailActivity by request code: when code 1003 is
 * granted it calls requestSdcardSuccess, and when it is denied it calls requestSdcardFailed. Any
 * other code is ignored. No rationale is ever shown, because needShowRationale always returns
 * false and rationale handles no codes.
 */
package com.pellevex.anjia.illegal.activity;

import com.zhy.m.permission.PermissionProxy;

public class IllegalOrderDetailActivity$$PermissionProxy implements PermissionProxy<IllegalOrderDetailActivity> {

    @Override
    public void grant(IllegalOrderDetailActivity source, int requestCode) {
        switch (requestCode) {
        case 1003:
            source.requestSdcardSuccess();
            break;
        default:
            break;
        }
    }

    @Override
    public void denied(IllegalOrderDetailActivity source, int requestCode) {
        switch (requestCode) {
        case 1003:
            source.requestSdcardFailed();
            break;
        default:
            break;
        }
    }

    @Override
    public void rationale(IllegalOrderDetailActivity source, int requestCode) {
        switch (requestCode) {
        default:
            break;
        }
    }

    @Override
    public boolean needShowRationale(final int requestCode) {
        return false;
    }
}
