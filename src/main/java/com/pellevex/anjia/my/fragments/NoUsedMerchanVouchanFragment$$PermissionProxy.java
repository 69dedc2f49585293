/*
 * Routes permission results for NoUsedMerchanVouchanFragment to its handlers: request code 1 calls
 * requestContactSuccess when granted and requestContactFailed when denied, and any other code does
 * nothing. needShowRationale returns false for every code, and rationale has an empty body.
 */
package com.pellevex.anjia.my.fragments;

import com.zhy.m.permission.PermissionProxy;

public class NoUsedMerchanVouchanFragment$$PermissionProxy implements PermissionProxy<NoUsedMerchanVouchanFragment> {
    @Override
    public void grant(NoUsedMerchanVouchanFragment source, int requestCode) {
        switch (requestCode) {
            case 1:
                source.requestContactSuccess();
                break;
            default:
                break;
        }
    }

    @Override
    public void denied(NoUsedMerchanVouchanFragment source, int requestCode) {
        switch (requestCode) {
            case 1:
                source.requestContactFailed();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }

    @Override
    public void rationale(NoUsedMerchanVouchanFragment source, int requestCode) {

    }
}
