/*
 * Routes permission results for HomeSelectCommunityActivity by request code. Code 1 calls
 * startLocation when granted and requestLocationPermissionFailed when denied. Code 1003 calls
 * requestSdcardSuccess or requestSdcardFailed. Any other code is ignored. No rationale step runs,
 * since needShowRationale returns false for every code and rationale is empty.
 */
package com.pellevex.anjia.home.activities.main;

import com.zhy.m.permission.PermissionProxy;

public class HomeSelectCommunityActivity$$PermissionProxy implements PermissionProxy<HomeSelectCommunityActivity> {


    @Override
    public void grant(HomeSelectCommunityActivity source, int requestCode) {
        switch(requestCode) {

            case 1:
                source.startLocation();
                break;

            case 1003:
                source.requestSdcardSuccess();
                break;

            default:
                break;
        }
    }

    @Override
    public void denied(HomeSelectCommunityActivity source, int requestCode) {
        switch(requestCode) {

            case 1:
                source.requestLocationPermissionFailed();
                break;

            case 1003:
                source.requestSdcardFailed();
                break;

            default:
                break;
        }
    }

    @Override
    public void rationale(HomeSelectCommunityActivity source, int requestCode) {

    }

    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }



}
