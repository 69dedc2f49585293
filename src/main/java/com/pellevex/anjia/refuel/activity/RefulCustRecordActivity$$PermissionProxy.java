/*
 * Routes MPermissions results for RefulCustRecordActivity by request code. A grant for code 1003
 * calls requestSdcardSuccess and a denial calls requestSdcardFailed; any other code does nothing.
 */
package com.pellevex.anjia.refuel.activity;

import com.zhy.m.permission.PermissionProxy;

public class RefulCustRecordActivity$$PermissionProxy implements PermissionProxy<RefulCustRecordActivity> {
    @Override
    public void grant(RefulCustRecordActivity source, int requestCode) {
        switch (requestCode) {
            case 1003:
                // 同意后执行的代码
                source.requestSdcardSuccess();
                break;
        }
    }

    @Override
    public void denied(RefulCustRecordActivity source, int requestCode) {
        switch (requestCode) {
            case 1003:
                // 失败后执行的代码
                source.requestSdcardFailed();
                break;
        }
    }

    @Override
    public void rationale(RefulCustRecordActivity source, int requestCode) {
    }

    /**
     * Returns false for every request code, and the rationale method above does nothing.
     */
    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }
}
