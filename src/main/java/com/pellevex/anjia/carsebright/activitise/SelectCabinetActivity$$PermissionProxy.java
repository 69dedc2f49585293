/*
 * Routes permission results for request code 2, the code SelectCabinetActivity.intentServiceInfo
 * uses, to that activity's grant and deny handlers. Other codes are ignored. needShowRationale
 * always returns false, so rationale is never requested.
 */
package com.pellevex.anjia.carsebright.activitise;

import com.zhy.m.permission.PermissionProxy;

public class SelectCabinetActivity$$PermissionProxy implements PermissionProxy<SelectCabinetActivity> {
    @Override
    public void grant(SelectCabinetActivity source, int requestCode) {
        switch (requestCode) {
            case 2:
                source.requestContactSuccess();
                break;
            default:
                break;
        }
    }

    @Override
    public void denied(SelectCabinetActivity source, int requestCode) {
        switch (requestCode) {
            case 2:
                source.requestContactFailed();
                break;
            default:
                break;
        }
    }

    @Override
    public void rationale(SelectCabinetActivity source, int requestCode) {

    }

    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }
}
