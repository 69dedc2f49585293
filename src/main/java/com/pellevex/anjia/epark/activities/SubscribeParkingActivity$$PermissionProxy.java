/*
 * Routes permission results for SubscribeParkingActivity by request code: a grant for code 1
 * starts location updates, a denial for code 1 reports the failure, and any other code is ignored.
 */
package com.pellevex.anjia.epark.activities;

import com.zhy.m.permission.PermissionProxy;

public class SubscribeParkingActivity$$PermissionProxy implements PermissionProxy<SubscribeParkingActivity> {
    @Override
    public void grant(SubscribeParkingActivity source, int requestCode) {
        switch (requestCode) {
            case 1:
                source.startLocation();
                break;
            default:
                break;
        }
    }

    @Override
    public void denied(SubscribeParkingActivity source, int requestCode) {
        switch (requestCode) {
            case 1:
                source.requestLocationPermissionFailed();
                break;
            default:
                break;
        }
    }

    @Override
    public void rationale(SubscribeParkingActivity source, int requestCode) {

    }

    @Override
    public boolean needShowRationale(int requestCode) {
        // Returning false means no rationale step is offered for any request code, which is why
        // rationale has an empty body.
        return false;
    }
}
