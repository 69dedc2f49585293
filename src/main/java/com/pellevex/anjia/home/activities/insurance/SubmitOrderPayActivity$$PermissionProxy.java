/*
 * Routes MPermissions runtime-permission results to SubmitOrderPayActivity. For request code 1003,
 * a grant calls requestSdcardSuccess and a denial calls requestSdcardFailed. Every other code is
 * ignored. No rationale step exists, because needShowRationale always returns false and rationale
 * does nothing.
 */
package com.pellevex.anjia.home.activities.insurance;

import com.zhy.m.permission.PermissionProxy;

public class SubmitOrderPayActivity$$PermissionProxy implements PermissionProxy<SubmitOrderPayActivity> {


    @Override
    public void grant(SubmitOrderPayActivity source, int requestCode) {
        switch (requestCode) {

            case 1003:
                source.requestSdcardSuccess();
                break;

            default:
                break;
        }
    }

    @Override
    public void denied(SubmitOrderPayActivity source, int requestCode) {
        switch (requestCode) {

            case 1003:
                source.requestSdcardFailed();
                break;

            default:
                break;
        }
    }

    @Override
    public void rationale(SubmitOrderPayActivity source, int requestCode) {

    }

    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }

}
