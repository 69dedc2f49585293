/*
 * Routes permission results for request code 1 back to the activity: a grant calls startLocation
 * and a denial calls requestLocationPermissionFailed, while other codes do nothing. No rationale
 * is ever shown, because needShowRationale returns false and rationale is empty.
 */
package com.pellevex.anjia.carsebright.activitise;

import com.zhy.m.permission.PermissionProxy;

public class NearByBusinessActivity$$PermissionProxy implements PermissionProxy<NearByBusinessActivity> {

    @Override
    public void grant(NearByBusinessActivity source, int requestCode) {
        switch (requestCode) {
            case 1:
                source.startLocation();
                break;
        }
    }

    @Override
    public void denied(NearByBusinessActivity source, int requestCode) {
        switch (requestCode) {
            case 1:
                source.requestLocationPermissionFailed();
                break;
        }
    }

    @Override
    public void rationale(NearByBusinessActivity source, int requestCode) {

    }

    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }
}
