/*
 * Dispatches permission results for SelectCommunityActivity by request code. When code 1 is
 * granted it calls startLocation, and when code 1 is denied it calls
 * requestLocationPermissionFailed. Any other code is ignored, and needShowRationale returns false
 * for every code.
 */
package com.pellevex.anjia.community.activity;

import com.zhy.m.permission.PermissionProxy;

public class SelectCommunityActivity$$PermissionProxy implements PermissionProxy<SelectCommunityActivity> {

    @Override
    public void grant(SelectCommunityActivity source, int requestCode) {
        switch (requestCode) {
            case 1:
                source.startLocation();
                break;
        }
    }

    @Override
    public void denied(SelectCommunityActivity source, int requestCode) {
        switch (requestCode) {
            case 1:
                source.requestLocationPermissionFailed();
                break;
        }
    }

    @Override
    public void rationale(SelectCommunityActivity source, int requestCode) {
        // No request code has a rationale handler, so this switch does nothing.
        switch (requestCode) {
        }
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        switch (requestCode) {
        }
        return false;
    }

}
