/*
 * Routes permission results for OrderWaiteToPayActivity by request code. A grant of code 1003
 * calls requestSdcardSuccess, a denial of 1003 calls requestSdcardFailed, and any other code is
 * ignored.
 */
package com.pellevex.anjia.washclothes.activities;

import com.zhy.m.permission.PermissionProxy;

/**
 * Generated Permission Proxy Class For OrderWaiteToPayActivity
 */
public class OrderWaiteToPayActivity$$PermissionProxy implements PermissionProxy<OrderWaiteToPayActivity> {

    @Override
    public void grant(OrderWaiteToPayActivity source, int requestCode) {
        switch (requestCode) {
            case 1003:
                source.requestSdcardSuccess();
                break;
        }
    }

    @Override
    public void denied(OrderWaiteToPayActivity source, int requestCode) {
        switch (requestCode) {
            case 1003:
                source.requestSdcardFailed();
                break;
        }
    }

    @Override
    public void rationale(OrderWaiteToPayActivity source, int requestCode) {

    }

    /**
     * Returns false for every request code, so no request is marked as needing a rationale first.
     */
    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }

}
