/*
 * Routes the runtime-permission result for request code 1001 to the activity: a grant calls
 * requestContactSuccess and a denial calls requestContactFailed. Other codes do nothing, and
 * needShowRationale returns false for every code.
 */
package com.pellevex.anjia.carsebright.activitise;

import com.zhy.m.permission.PermissionProxy;

public class CarsebrightWelcomeActivity$$PermissionProxy implements PermissionProxy<CarsebrightWelcomeActivity> {

    @Override
    public void grant(CarsebrightWelcomeActivity o, int requestCode) {
        switch (requestCode) {
            case 1001:
                o.requestContactSuccess();
                break;
            default:
                break;
        }
    }

    @Override
    public void denied(CarsebrightWelcomeActivity o, int requestCode) {
        switch (requestCode) {
            case 1001:
                o.requestContactFailed();
                break;
            default:
                break;
        }
    }

    @Override
    public void rationale(CarsebrightWelcomeActivity o, int requestCode) {

    }

    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }
}
