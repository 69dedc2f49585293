/*
 * Turns permission results for request code 1003 into calls on the activity: a grant calls
 * requestSdcardSuccess and a denial calls requestSdcardFailed. Any other code is ignored, and no
 * rationale is ever requested. The activity's onRequestPermissionsResult hands each result to
 * MPermissions, which calls into this proxy.
 */
package com.pellevex.anjia.washclothes.activities;

import com.zhy.m.permission.PermissionProxy;

public class OrderWaiteConfirmActivity$$PermissionProxy implements PermissionProxy<OrderWaiteConfirmActivity> {

    @Override
    public void grant(OrderWaiteConfirmActivity source, int requestCode) {
        switch (requestCode) {
          // 1003 must match the code passed to MPermissions.requestPermissions and the one in the
          // activity's annotations.
          case 1003:
            source.requestSdcardSuccess();
            break;
          default:
            break;
        }
    }

    @Override
    public void denied(OrderWaiteConfirmActivity source, int requestCode) {
        switch (requestCode) {
          case 1003:
            source.requestSdcardFailed();
            break;
          default:
            break;
        }
    }

    @Override
    public void rationale(OrderWaiteConfirmActivity source, int requestCode) {
        switch (requestCode) {
          default:
            break;
        }
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        // Returning false for every code means rationale is never called.
        switch (requestCode) {
          default:
            return false;
        }
    }
}
