/*
 * Routes runtime permission results for RopertyAuditActivity by request code. Code 1003 maps a
 * grant to requestSdcardSuccess and a denial to requestSdcardFailed, and any other code is
 * ignored.
 */
package com.pellevex.anjia.my.activities;

import com.zhy.m.permission.PermissionProxy;

public class RopertyAuditActivity$$PermissionProxy implements PermissionProxy<RopertyAuditActivity> {
    @Override
    public void grant(RopertyAuditActivity source, int requestCode) {
        switch (requestCode) {
            case 1003:
                source.requestSdcardSuccess();
                break;
            default:
                break;
        }
    }

    @Override
    public void denied(RopertyAuditActivity source, int requestCode) {
        switch (requestCode) {
            case 1003:
                source.requestSdcardFailed();
                break;
            default:
                break;
        }
    }

    @Override
    public void rationale(RopertyAuditActivity source, int requestCode) {

    }

    @Override
    public boolean needShowRationale(int requestCode) {
        // Reports that no request code needs a rationale, which matches the empty rationale method
        // above.
        return false;
    }
}
