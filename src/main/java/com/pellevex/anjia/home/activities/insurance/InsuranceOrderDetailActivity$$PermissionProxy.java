/*
 * Sends the results of this screen's permission requests back to its annotated handlers. A grant
 * for request code 1003 calls requestSdcardSuccess, a denial calls requestSdcardFailed, and any
 * other code is ignored. No rationale is ever shown, because needShowRationale returns false and
 * rationale does nothing.
 */
package com.pellevex.anjia.home.activities.insurance;

import com.zhy.m.permission.PermissionProxy;

public class InsuranceOrderDetailActivity$$PermissionProxy implements PermissionProxy<InsuranceOrderDetailActivity> {
    @Override
    public void grant(InsuranceOrderDetailActivity source, int requestCode) {
        switch (requestCode) {
            case 1003:
                source.requestSdcardSuccess();
                break;
            default:
                break;
        }
    }

    @Override
    public void denied(InsuranceOrderDetailActivity source, int requestCode) {
        switch (requestCode) {
            case 1003:
                source.requestSdcardFailed();
                break;
            default:
                break;
        }
    }

    @Override
    public void rationale(InsuranceOrderDetailActivity source, int requestCode) {

    }

    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }
}
