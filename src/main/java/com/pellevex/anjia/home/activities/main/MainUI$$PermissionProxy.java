/*
 * Routes permission results for MainUI. Request code 1007 calls requestRecordSuccess when granted
 * and requestRecordFailed when denied, and other codes are ignored. needShowRationale returns
 * false for every code, and rationale does nothing.
 */
package com.pellevex.anjia.home.activities.main;

import com.zhy.m.permission.PermissionProxy;

public class MainUI$$PermissionProxy implements PermissionProxy<MainUI> {


    @Override
    public void grant(MainUI source, int requestCode) {
        switch(requestCode) {

            case 1007:
                source.requestRecordSuccess();
                break;

            default:
                break;
        }
    }

    @Override
    public void denied(MainUI source, int requestCode) {
        switch(requestCode) {

            case 1007:
                source.requestRecordFailed();
                break;

            default:
                break;
        }
    }

    @Override
    public void rationale(MainUI source, int requestCode) {

    }

    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }



}
