/*
 * Routes MPermissions results for request code 1006 onto AddResidentsActivity: a grant calls
 * requestSdcardSuccess, a denial calls requestSdcardFailed, the rationale hook does nothing and
 * needShowRationale always answers false.
 */
package com.pellevex.anjia.my.activities;

import com.zhy.m.permission.PermissionProxy;

// Dispatches permission results to AddResidentsActivity.

public class AddResidentsActivity$$PermissionProxy implements PermissionProxy<AddResidentsActivity> {

    @Override
    public void grant(AddResidentsActivity target, int requestCode) {
        switch (requestCode) {
            // 1006 must match the code passed to MPermissions.requestPermissions in
            // AddResidentsActivity.onClick and its annotated grant and denial methods; other codes
            // are ignored.
            case 1006:
                target.requestSdcardSuccess();
                break;
        }
    }

    @Override
    public void rationale(AddResidentsActivity target, int requestCode) {
        switch (requestCode) {
            case 1006:
                break;
        }
    }

    @Override
    public boolean needShowRationale(int requestCode) {
      return false;
    }

    @Override
    public void denied(AddResidentsActivity target, int requestCode) {
        switch (requestCode) {
            case 1006:
                target.requestSdcardFailed();
                break;
        }
    }
}
