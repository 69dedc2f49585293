/*
 * Routes permission results for OrderServiceingActivity by request code. Code 1003 calls
 * requestSdcardSuccess when granted and requestSdcardFailed when denied; any other code is
 * ignored, and no rationale step is ever run.
 */
package com.pellevex.anjia.washclothes.activities;

import com.zhy.m.permission.PermissionProxy;

public class OrderServiceingActivity$$PermissionProxy implements PermissionProxy<OrderServiceingActivity> {


    @Override
    public void grant(OrderServiceingActivity source, int requestCode) {

        switch (requestCode){
            case 1003:
                source.requestSdcardSuccess();
                break;
            default:
                break;
        }
    }


    @Override
    public void denied(OrderServiceingActivity source, int requestCode) {

        switch (requestCode){
            case 1003:
                source.requestSdcardFailed();
                break;
            default:
                break;
        }
    }


    @Override
    public void rationale(OrderServiceingActivity source, int requestCode) {

    }

    /**
     * Returning false for every request code means rationale() is never needed, which is why it is
     * left empty.
     */
    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }

}
