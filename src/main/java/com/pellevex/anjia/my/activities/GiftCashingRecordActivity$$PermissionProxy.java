/*
 * Maps permission results for request code 1003 onto GiftCashingRecordActivity: a grant calls
 * requestSdcardSuccess, a denial calls requestSdcardFailed, and any other code is ignored.
 */
package com.pellevex.anjia.my.activities;

import com.zhy.m.permission.PermissionProxy;

public class GiftCashingRecordActivity$$PermissionProxy implements PermissionProxy<GiftCashingRecordActivity> {
    @Override
    public void grant(GiftCashingRecordActivity source, int requestCode) {
        switch (requestCode) {
            case 1003:
                source.requestSdcardSuccess();
                break;
        }
    }

    @Override
    public void denied(GiftCashingRecordActivity source, int requestCode) {
        switch (requestCode) {
            case 1003:
                source.requestSdcardFailed();
                break;
        }
    }

    @Override
    public void rationale(GiftCashingRecordActivity source, int requestCode) {
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        // No request code asks for a rationale, so the rationale method is left empty.
        return false;
    }
}
