/*
 * Routes permission results for CardVolumeActivity by request code. Code 1 goes to the location
 * methods and code 1003 to the phone-call methods, each to its grant or its denied method; other
 * codes are ignored.
 */
package com.pellevex.anjia.carsebright.activitise;

import com.zhy.m.permission.PermissionProxy;

public class CardVolumeActivity$$PermissionProxy implements PermissionProxy<CardVolumeActivity> {

    @Override
    public void grant(CardVolumeActivity source, int requestCode) {
        switch (requestCode) {
            case 1:
                source.startLocation();
                break;
            case 1003:
                source.requestSdcardSuccess();
                break;
            default:break;
        }
    }

    @Override
    public void denied(CardVolumeActivity source, int requestCode) {
        switch (requestCode) {
            case 1:
                source.requestLocationPermissionFailed();
                break;
            case 1003:
                source.requestSdcardFailed();
                break;
            default:break;
        }
    }

    @Override
    public void rationale(CardVolumeActivity source, int requestCode) {
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        // Returns false for every code, so no rationale step is asked for.
        return false;
    }
}
