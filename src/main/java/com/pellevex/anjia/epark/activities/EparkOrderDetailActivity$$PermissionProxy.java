/*
 * Routes permission results for request code 1003 to the order detail activity: a grant calls
 * requestSdcardSuccess, a denial calls requestSdcardFailed, and other codes are ignored. No
 * rationale is ever shown, because needShowRationale returns false for every code.
 */
package com.pellevex.anjia.epark.activities;

import com.zhy.m.permission.PermissionProxy;

public class EparkOrderDetailActivity$$PermissionProxy implements PermissionProxy<EparkOrderDetailActivity>
{

    @Override
    public void grant(EparkOrderDetailActivity source, int requestCode) {
        switch (requestCode)
        {
            case 1003:
                source.requestSdcardSuccess();
                break;
            default:
                break;
        }

    }

    @Override
    public void denied(EparkOrderDetailActivity source, int requestCode) {
        switch (requestCode)
        {
            case 1003:
                source.requestSdcardFailed();
                break;
            default:
                break;
        }

    }

    @Override
    public void rationale(EparkOrderDetailActivity source, int requestCode) {


    }

    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }
}
