/*
 * Dispatches permission results for CarLocationActivity by request code. A grant for 1003 calls
 * requestSdcardSuccess and a grant for 1005 calls requestContactSuccess. A denial reaches the
 * activity only for 1003, through requestSdcardFailed. No rationale is ever shown, because
 * needShowRationale returns false and rationale does nothing.
 */
package com.pellevex.anjia.carsebright.activitise;

import com.zhy.m.permission.PermissionProxy;

public class CarLocationActivity$$PermissionProxy implements PermissionProxy<CarLocationActivity> {
    @Override
    public void grant(CarLocationActivity source, int requestCode) {
        switch(requestCode){
            case 1003:
                source.requestSdcardSuccess();
                break;
            case 1005:
                source.requestContactSuccess();
                break;
        }
    }

    @Override
    public void denied(CarLocationActivity source, int requestCode) {
        switch(requestCode){
            case 1003:
                source.requestSdcardFailed();
        }
    }

    @Override
    public void rationale(CarLocationActivity source, int requestCode) {

    }

    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }
}
