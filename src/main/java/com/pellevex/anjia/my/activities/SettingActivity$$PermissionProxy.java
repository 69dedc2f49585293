/*
 * Routes permission results for SettingActivity by request code. Code 1004 calls
 * requestContactSuccess when granted and requestContactFailed when denied, and any other code is
 * ignored.
 */
package com.pellevex.anjia.my.activities;

import com.zhy.m.permission.PermissionProxy;

public class SettingActivity$$PermissionProxy implements PermissionProxy<SettingActivity> {

    @Override
    public void grant(SettingActivity source, int requestCode) {
        switch (requestCode) {
            case 1004:
                source.requestContactSuccess();
                break;
            default:
                break;
        }
    }

    @Override
    public void denied(SettingActivity source, int requestCode) {
        switch (requestCode) {
            case 1004:
                source.requestContactFailed();
                break;
            default:
                break;
        }
    }

    @Override
    public void rationale(SettingActivity source, int requestCode) {
    }

    /**
     * Always false, so no rationale step is asked for any code, and rationale stays empty.
     */
    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }
}
