/*
 * Routes MPermissions runtime-permission results to UpdateInsuranceActivity. For request code
 * 1001, a grant calls requestContactSuccess and a denial calls requestContactFailed. Every other
 * code is ignored. No rationale step exists, because needShowRationale always returns false and
 * rationale does nothing.
 */
package com.pellevex.anjia.home.activities.insurance;

import com.zhy.m.permission.PermissionProxy;

public class UpdateInsuranceActivity$$PermissionProxy implements PermissionProxy<UpdateInsuranceActivity> {


    @Override
    public void grant(UpdateInsuranceActivity source, int requestCode) {
        switch (requestCode) {

            case 1001:
                source.requestContactSuccess();
                break;

            default:
                break;
        }
    }

    @Override
    public void denied(UpdateInsuranceActivity source, int requestCode) {
        switch (requestCode) {

            case 1001:
                source.requestContactFailed();
                break;

            default:
                break;
        }
    }

    @Override
    public void rationale(UpdateInsuranceActivity source, int requestCode) {

    }

    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }

}
