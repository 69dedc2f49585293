/*
 * Generated permission callback proxy that routes location-permission results for
 * ChooseParkingActivity by request code. Only code 1 is handled: a grant calls
 * requestContactSuccess and a denial calls requestContactFailed, matching that activity's
 * annotated methods.
 */
package com.pellevex.anjia.epark.activities;

import com.zhy.m.permission.PermissionProxy;

public class ChooseParkingActivity$$PermissionProxy implements PermissionProxy<ChooseParkingActivity> {
    @Override
    public void grant(ChooseParkingActivity source, int requestCode) {
        // The case value must equal the code passed to MPermissions.requestPermissions and the
        // @PermissionGrant value, or grants fall through to the default and nothing runs.
        switch (requestCode) {
            case 1:
                source.requestContactSuccess();
                break;
            default:
                break;
        }
    }

    @Override
    public void denied(ChooseParkingActivity source, int requestCode) {
        switch (requestCode) {
            case 1:
                source.requestContactFailed();
                break;
            default:
                break;
        }
    }

    @Override
    public void rationale(ChooseParkingActivity source, int requestCode) {
        switch (requestCode) {
            default:
                break;
        }
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        // Every request code yields false, so rationale, which does nothing for any code, has no
        // behaviour here.
        switch (requestCode) {
            default:
                return false;
        }
    }
}
