/*
 * Routes MPermissions results for RefulOrderRecordActivity by request code. A grant for code 1003
 * calls requestSdcardSuccess and a denial calls requestSdcardFailed; other codes are ignored.
 */
package com.pellevex.anjia.refuel.activity;

import com.zhy.m.permission.PermissionProxy;

public class RefulOrderRecordActivity$$PermissionProxy implements PermissionProxy<RefulOrderRecordActivity> {
    @Override
    public void grant(RefulOrderRecordActivity source, int requestCode) {
        switch (requestCode) {
            case 1003:
                // 同意后执行的代码
                source.requestSdcardSuccess();
                break;
        }
    }

    @Override
    public void denied(RefulOrderRecordActivity source, int requestCode) {
        switch (requestCode) {
            case 1003:
                // 失败后执行的代码
                source.requestSdcardFailed();
                break;
        }
    }

    @Override
    public void rationale(RefulOrderRecordActivity source, int requestCode) {
    }

    /**
     * Returns false for every request code, and the rationale method above is empty.
     */
    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }
}
