/*
 * Routes the result of a runtime permission request back to InputHouseHolderPhoneActivity by
 * request code: 1003, which the activity requests for CALL_PHONE, goes to requestSdcardSuccess or
 * requestSdcardFailed, and 1006, requested for READ_CONTACTS, goes to the contacts success or
 * failure method. Any other code is ignored, and no rationale is ever asked for.
 */
package com.pellevex.anjia.community.activity;

import com.zhy.m.permission.PermissionProxy;

public class InputHouseHolderPhoneActivity$$PermissionProxy implements PermissionProxy<InputHouseHolderPhoneActivity> {
    @Override
    public void grant(InputHouseHolderPhoneActivity source, int requestCode) {
        switch (requestCode) {
            case 1003:
                source.requestSdcardSuccess();
                break;
            case 1006:
                source.requestContactsPermissionSuccess();
                break;
        }
    }

    @Override
    public void denied(InputHouseHolderPhoneActivity source, int requestCode) {
        switch (requestCode) {
            case 1003:
                source.requestSdcardFailed();
                break;
            case 1006:
                source.requestContactsPermissionFailure();
                break;
        }
    }

    @Override
    public void rationale(InputHouseHolderPhoneActivity source, int requestCode) {
    }
    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }
}
