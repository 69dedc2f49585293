/*
 * Routes permission results for request code 1004 to GuestAuthorizedActivity: a grant calls
 * requestRecordSuccess, a denial calls requestRecordFailed, and any other code does nothing.
 */
package com.pellevex.anjia.entranceguard.activity;

import com.zhy.m.permission.PermissionProxy;

public class GuestAuthorizedActivity$$PermissionProxy implements PermissionProxy<GuestAuthorizedActivity> {

    @Override
    public void grant(GuestAuthorizedActivity source, int requestCode) {
        switch (requestCode) {
            case 1004:
                source.requestRecordSuccess();
                break;
            default:
                break;
        }
    }

    @Override
    public void denied(GuestAuthorizedActivity source, int requestCode) {
        switch (requestCode) {
            case 1004:
                source.requestRecordFailed();
                break;
            default:
                break;
        }
    }

    /**
     * No rationale step runs, and needShowRationale reports false for every request code.
     */
    @Override
    public void rationale(GuestAuthorizedActivity source, int requestCode) {

    }

    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }

}
