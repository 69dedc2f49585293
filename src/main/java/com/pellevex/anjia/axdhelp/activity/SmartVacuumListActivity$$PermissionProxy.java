/*
 * Routes MPermissions results for SmartVacuumListActivity. Request code 1009 calls
 * getAccessPermissionSuccess on grant and getAccessPermissionFailuer on denial. Any other code is
 * ignored.
 */
package com.pellevex.anjia.axdhelp.activity;

import com.zhy.m.permission.PermissionProxy;

/**
 * Proxy to help you  handle the runtime permission for {@link SmartVacuumListActivity}
 *
 */
public class SmartVacuumListActivity$$PermissionProxy implements PermissionProxy<SmartVacuumListActivity> {
    @Override
    public void grant(SmartVacuumListActivity source, int requestCode) {
        switch (requestCode){
            case 1009:
                source.getAccessPermissionSuccess();
                break;
            default:
                break;
        }
    }

    @Override
    public void denied(SmartVacuumListActivity source, int requestCode) {
        switch (requestCode){
            case 1009:
                source.getAccessPermissionFailuer();
                break;
            default:
                break;
        }
    }

    @Override
    public void rationale(SmartVacuumListActivity source, int requestCode) {
    }

    /**
     * Returns false for every request code, and rationale above does nothing.
     */
    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }

}
