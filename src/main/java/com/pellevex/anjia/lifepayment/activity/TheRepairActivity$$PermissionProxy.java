/*
 * Routes permission callbacks for TheRepairActivity. A grant for request code 1005 calls
 * requestContactSuccess, and any other code is ignored. Denial and rationale callbacks do nothing,
 * and needShowRationale always returns false.
 */
package com.pellevex.anjia.lifepayment.activity;

import com.zhy.m.permission.PermissionProxy;

public class TheRepairActivity$$PermissionProxy implements PermissionProxy<TheRepairActivity> {

    @Override
    public void grant(final TheRepairActivity source, final int requestCode) {
        switch (requestCode) {
            case 1005:
                source.requestContactSuccess();
                break;
        }
    }

    @Override
    public void denied(final TheRepairActivity source, final int requestCode) {

    }

    @Override
    public void rationale(final TheRepairActivity source, final int requestCode) {

    }

    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }
}
