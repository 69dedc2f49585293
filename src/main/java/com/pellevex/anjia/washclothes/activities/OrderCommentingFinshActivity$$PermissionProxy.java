/*
 * Routes runtime-permission outcomes to the order-detail activity: a grant for request code 1003
 * calls requestSdcardSuccess, a denial calls requestSdcardFailed, and any other code is ignored.
 */
package com.pellevex.anjia.washclothes.activities;

import com.zhy.m.permission.PermissionProxy;

public class OrderCommentingFinshActivity$$PermissionProxy implements PermissionProxy<OrderCommentingFinshActivity> {

    @Override
    public void grant(OrderCommentingFinshActivity source, int requestCode) {
        // 1003 has to match the code passed to MPermissions.requestPermissions and the
        // @PermissionGrant/@PermissionDenied values in the activity.
        switch (requestCode) {
            case 1003:
                source.requestSdcardSuccess();
                break;
            default:
                break;
        }
    }

    @Override
    public void denied(OrderCommentingFinshActivity source, int requestCode) {
        switch (requestCode) {
            case 1003:
                source.requestSdcardFailed();
                break;
            default:
                break;
        }
    }

    @Override
    public void rationale(OrderCommentingFinshActivity source, int requestCode) {

    }

    @Override
    public boolean needShowRationale(int requestCode) {
        // Returning false means rationale() is never asked for, so its empty body never runs.
        return false;
    }
}
