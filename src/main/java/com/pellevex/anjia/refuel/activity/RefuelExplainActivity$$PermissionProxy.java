/*
 * Routes permission results from the zhy permission library to RefuelExplainActivity. Request code
 * 1003 calls requestSdcardSuccess when granted and requestSdcardFailed when denied, and any other
 * code does nothing. rationale is empty and needShowRationale always returns false.
 */
package com.pellevex.anjia.refuel.activity;

import com.zhy.m.permission.PermissionProxy;

public class RefuelExplainActivity$$PermissionProxy implements PermissionProxy<RefuelExplainActivity> {
    @Override
    public void grant(RefuelExplainActivity source, int requestCode) {
        switch(requestCode) {
            case 1003:
                source.requestSdcardSuccess();
                break;
        }
    }

    @Override
    public void denied(RefuelExplainActivity source, int requestCode) {
        switch(requestCode) {
            case 1003:
                source.requestSdcardFailed();
                break;
        }
    }

    @Override
    public void rationale(RefuelExplainActivity source, int requestCode) {
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }
}
