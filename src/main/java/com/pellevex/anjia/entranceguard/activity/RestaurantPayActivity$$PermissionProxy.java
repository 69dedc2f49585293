/*
 * Routes the permission library's results for the payment activity by request code. A grant for
 * code 1 starts location lookup, and a denial for code 1 shows the refusal message. No code has a
 * rationale step.
 */
package com.pellevex.anjia.entranceguard.activity;

import com.zhy.m.permission.PermissionProxy;

public class RestaurantPayActivity$$PermissionProxy implements PermissionProxy<RestaurantPayActivity> {
    @Override
    public void grant(RestaurantPayActivity source, int requestCode) {
        switch (requestCode) {
            case 1:
                source.startLocation();
                break;
            default:
        }
    }

    @Override
    public void denied(RestaurantPayActivity source, int requestCode) {
        switch (requestCode) {
            case 1:
                source.requestLocationPermissionFailed();
                break;
            default:
        }
    }

    @Override
    public void rationale(RestaurantPayActivity source, int requestCode) {
        switch (requestCode) {
            default:
        }
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        // Only a default branch exists, so the result is false for every request code.
        switch (requestCode) {
            default:
         return false;
        }
    }
}
