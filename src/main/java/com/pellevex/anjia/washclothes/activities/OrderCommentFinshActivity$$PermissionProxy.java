/*
 * Routes permission results for OrderCommentFinshActivity by request code. A grant of code 1003
 * calls requestSdcardSuccess, a denial calls requestSdcardFailed, and any other code does nothing.
 */
package com.pellevex.anjia.washclothes.activities;

import com.zhy.m.permission.PermissionProxy;

public class OrderCommentFinshActivity$$PermissionProxy implements PermissionProxy<OrderCommentFinshActivity> {



    @Override
    public void grant(OrderCommentFinshActivity source, int requestCode) {
        switch (requestCode) {
            case 1003:
                source.requestSdcardSuccess();
                break;
            default:
                break;
        }
    }

    @Override
    public void denied(OrderCommentFinshActivity source, int requestCode) {
        switch (requestCode) {
            case 1003:
                source.requestSdcardFailed();
                break;
            default:
                break;
        }
    }

    /**
     * No request code has a rationale handler, so this method does nothing for any code.
     */
    @Override
    public void rationale(OrderCommentFinshActivity source, int requestCode) {
        switch (requestCode) {
            default:
                break;
        }
    }

    /**
     * Returns false for every code, so no rationale step comes before a request.
     */
    @Override
    public boolean needShowRationale(int requestCode) {
        switch (requestCode) {
            default:
                break;
        }
        return false;
    }
}
