/*
 * Connects permission results to MyProfileActivity for request code 1001. A grant calls
 * requestContactSuccess and a denial calls requestContactFailed, while any other code is ignored.
 * There is no rationale step, because needShowRationale always returns false and rationale does
 * nothing.
 */
package com.pellevex.anjia.my.activities;

import com.zhy.m.permission.PermissionProxy;

public class MyProfileActivity$$PermissionProxy implements PermissionProxy<MyProfileActivity> {
    @Override
    public void grant(MyProfileActivity source, int requestCode) {
        switch (requestCode) {
            case 1001:
                source.requestContactSuccess();
                break;
            default:
                break;

        }
    }

    @Override
    public void denied(MyProfileActivity source, int requestCode) {
        switch (requestCode) {
            case 1001:
                source.requestContactFailed();
                break;
            default:
                break;

        }
    }

    @Override
    public void rationale(MyProfileActivity source, int requestCode) {

    }

    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }
}
