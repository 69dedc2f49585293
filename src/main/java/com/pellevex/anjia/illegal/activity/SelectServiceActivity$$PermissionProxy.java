/*
 * Routes permission results for request code 1 to SelectServiceActivity: a grant calls
 * startLocation and a denial calls requestLocationPermissionFailed, while other codes are ignored.
 * needShowRationale returns false for every code, and rationale does nothing.
 */
package com.pellevex.anjia.illegal.activity;

import com.zhy.m.permission.PermissionProxy;

public class SelectServiceActivity$$PermissionProxy implements PermissionProxy<SelectServiceActivity> {

    @Override
    public void denied(final SelectServiceActivity target, int requestCode) {
       switch (requestCode){
           case 1:
               target.requestLocationPermissionFailed();
               break;
       }
    }

    @Override
    public void grant(SelectServiceActivity target, int requestCode) {
        switch (requestCode){
            case 1:
               target.startLocation();
                break;
        }
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }

    @Override
    public void rationale(SelectServiceActivity target, final int requestCode) {

    }
}
