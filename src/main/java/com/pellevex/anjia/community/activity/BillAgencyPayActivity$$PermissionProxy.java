/*
 * Routes the permission library's results for request code 1006 to BillAgencyPayActivity: a grant
 * calls requestSdcardSuccess, which opens the contact picker, and a denial calls
 * requestSdcardFailed. Other codes are ignored, and no rationale is ever shown, because
 * needShowRationale returns false for every code.
 */
package com.pellevex.anjia.community.activity;

import com.zhy.m.permission.PermissionProxy;

// Template code generated based on annotations,DO NOT modify it         
public class BillAgencyPayActivity$$PermissionProxy implements PermissionProxy<BillAgencyPayActivity> {        


    @Override
    public void grant(BillAgencyPayActivity source, int requestCode) {
        switch (requestCode){
            // Code 1006 must match the contacts permission request in
            // BillAgencyPayActivity.onClick and its annotations.
            case 1006 :
                source.requestSdcardSuccess();
                break;
            default:
                break;
        }
    }

    @Override
    public void denied(BillAgencyPayActivity source, int requestCode) {
        switch (requestCode){
            case 1006 :
                source.requestSdcardFailed();
                break;
            default:
                break;
        }
    }

    @Override
    public void rationale(BillAgencyPayActivity source, int requestCode) {
        switch (requestCode){
        }
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        switch (requestCode){
            default:
                return false;
        }
    }
}
