/*
 * Routes runtime permission outcomes for OrderRefusedActivity: request code 1003 calls
 * requestSdcardSuccess when granted and requestSdcardFailed when denied, and other codes are
 * ignored. No rationale is ever requested, because needShowRationale returns false.
 */
package com.pellevex.anjia.washclothes.activities;

import com.zhy.m.permission.PermissionProxy;

public class OrderRefusedActivity$$PermissionProxy implements PermissionProxy<OrderRefusedActivity> {

    @Override
    public void grant(OrderRefusedActivity source, int requestCode) {
        switch (requestCode) {
        case 1003:
            source.requestSdcardSuccess();
            break;
        default:
            break;
        }
    }

    @Override
    public void denied(OrderRefusedActivity source, int requestCode) {
        switch (requestCode) {
        case 1003:
            source.requestSdcardFailed();
            break;
        default:
            break;
        }
    }

    @Override
    public void rationale(OrderRefusedActivity source, int requestCode) {
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }
}
