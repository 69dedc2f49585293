/*
 * Routes permission results for request code 1009 to the activity: a grant calls
 * getAccessPermissionSuccess, a denial calls getAccessPermissionFailuer, and any other code is
 * ignored.
 */
package com.pellevex.anjia.home.activities.main;

import com.zhy.m.permission.PermissionProxy;

public class EntranceGuardDeviceActivity$$PermissionProxy implements PermissionProxy<EntranceGuardDeviceActivity> {
    @Override
    public void grant(EntranceGuardDeviceActivity target, int requestCode) {
        switch (requestCode) {
            case 1009:
                target.getAccessPermissionSuccess();
                break;
            default:
                // Nothing to do
                break;
        }
    }

    @Override
    public void denied(EntranceGuardDeviceActivity target, int requestCode) {
        switch (requestCode) {
            case 1009:
                target.getAccessPermissionFailuer();
                break;
            default:
                // Nothing to do
                break;
        }
    }

    @Override
    public void rationale(EntranceGuardDeviceActivity target, int requestCode) {

    }

    /**
     * Returns false for every request code, so this proxy asks for no rationale step and
     * rationale() stays empty.
     */
    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }
}
