/*
 * Routes the permission library's results for request code 1 to AllCommunityActivity: a grant
 * calls startLocation and a denial calls requestLocationPermissionFailed. Any other request code
 * is ignored. No rationale is ever shown, because needShowRationale returns false for every code
 * and rationale handles no codes.
 */
package com.pellevex.anjia.community.activity;

import com.zhy.m.permission.PermissionProxy;

// Template code generated based on annotations,DO NOT modify it         
public class AllCommunityActivity$$PermissionProxy implements PermissionProxy<AllCommunityActivity> {        


    @Override
    public void grant(AllCommunityActivity source, int requestCode) {
        switch (requestCode){
            // Code 1 must match the code passed in initLocation and the @PermissionGrant(1) and
            // @PermissionDenied(1) annotations.
            case 1 :
                source.startLocation();
                break;
            default:
                break;
        }
    }

    @Override
    public void denied(AllCommunityActivity source, int requestCode) {
        switch (requestCode){
            case 1 :
                source.requestLocationPermissionFailed();
                break;
            default:
                break;
        }
    }

    @Override
    public void rationale(AllCommunityActivity source, int requestCode) {
        switch (requestCode){
        }
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        switch (requestCode){
            default:
                return false;
        }
    }
}
