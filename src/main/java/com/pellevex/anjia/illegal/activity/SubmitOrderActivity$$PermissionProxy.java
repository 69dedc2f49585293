/*
 * Routes permission results for SubmitOrderActivity by request code: a grant of 1003 starts the
 * customer-service call through requestSdcardSuccess, and a grant of 1 starts location. A denial
 * of 1 calls requestLocationPermissionFailed. No code asks for a rationale, and rationale does
 * nothing.
 */
package com.pellevex.anjia.illegal.activity;

import com.zhy.m.permission.PermissionProxy;

public class SubmitOrderActivity$$PermissionProxy implements PermissionProxy<SubmitOrderActivity> {

    @Override
    public void grant(final SubmitOrderActivity source, int requestCode) {
        switch (requestCode) {
            case 1003:
                source.requestSdcardSuccess();
                break;
            case 1:
                source.startLocation();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        switch (requestCode) {
            default:
                return false;
        }
    }

    @Override
    public void denied(final SubmitOrderActivity source, int requestCode) {
        switch (requestCode) {
            case 1:
                source.requestLocationPermissionFailed();
                break;
            // Denials of any other code, including 1003, are ignored.
            default:
                break;
        }
    }

    @Override
    public void rationale(final SubmitOrderActivity source, int requestCode) {
    }
}
