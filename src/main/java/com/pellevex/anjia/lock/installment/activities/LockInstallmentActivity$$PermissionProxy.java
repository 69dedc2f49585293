/*
 * Routes MPermissions results for LockInstallmentActivity by request code. A grant or denial for
 * code 1003 calls the activity's matching handler, and any other code is ignored.
 * needShowRationale always answers false, so rationale has no case that acts.
 */
package com.pellevex.anjia.lock.installment.activities;

import com.zhy.m.permission.PermissionProxy;

public class LockInstallmentActivity$$PermissionProxy implements PermissionProxy<LockInstallmentActivity>
{
    @Override
    public void denied(LockInstallmentActivity source, int requestCode)
    {
        switch (requestCode) {
            // 1003 is the request code the activity passes to MPermissions.requestPermissions
            // before dialing, and the value in its @PermissionDenied and @PermissionGrant
            // annotations.
            case 1003:
                source.requestSdcardFailed();
                break;
            default:
                break;
        }
    }

    @Override
    public void grant(LockInstallmentActivity source, int requestCode)
    {
        switch (requestCode) {
            case 1003:
                source.requestSdcardSuccess();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean needShowRationale(int requestCode)
    {
        switch (requestCode) {
            default:
                return false;
        }
    }

    @Override
    public void rationale(LockInstallmentActivity source, int requestCode)
    {
        switch (requestCode) {
            default:
                break;
        }
    }

}
