/*
 * Routes permission results for OrderComplainActivity by request code. Code 1003 sent to grant
 * calls requestCallphoneSuccess and sent to denied calls requestCallphoneFail, while any other
 * code is ignored. needShowRationale returns false for every code, and rationale does nothing.
 */
package com.pellevex.anjia.market.activity;

import com.zhy.m.permission.PermissionProxy;

public class OrderComplainActivity$$PermissionProxy implements PermissionProxy<OrderComplainActivity> {

    @Override
    public void grant(OrderComplainActivity source, int requestCode) {
        switch(requestCode) {
        case 1003:
            source.requestCallphoneSuccess();
           break;
        default: // do nothing
        }
    }

    @Override
    public void denied(OrderComplainActivity source, int requestCode) {
        switch(requestCode) {
        case 1003:
            source.requestCallphoneFail();
           break;
        default: // do nothing
        }
    }

    @Override
    public void rationale(OrderComplainActivity source, int requestCode) {
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }
}
