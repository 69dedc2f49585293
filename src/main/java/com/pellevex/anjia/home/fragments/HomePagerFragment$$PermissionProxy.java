/*
 * Routes permission results for HomePagerFragment by request code. Codes 1, 1001 and 1004 reach
 * the contact, camera and storage callbacks: the success method on grant, the failed method on
 * denial.
 */
package com.pellevex.anjia.home.fragments;

import com.zhy.m.permission.PermissionProxy;

public class HomePagerFragment$$PermissionProxy implements PermissionProxy<HomePagerFragment> {
    @Override
    public void grant(HomePagerFragment source, int requestCode) {
        // Any request code other than 1, 1001 or 1004 matches no case, so nothing is called.
        switch(requestCode) {
            case 1:
                source.requestContactSuccess();
                break;

            case 1001:
                source.requestCameraSuccess();
                break;

            case 1004:
                source.requestStorageSuccess();
                break;

        }
    }

    @Override
    public void denied(HomePagerFragment source, int requestCode) {
        switch(requestCode) {
            case 1:
                source.requestContactFailed();
                break;

            case 1001:
                source.requestCameraFailed();
                break;

            case 1004:
                source.requestStorageFailed();
                break;

        }
    }

    @Override
    public void rationale(HomePagerFragment source, int requestCode) {
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        // Every request code gets false here, so no code asks for a rationale before its request.
        return false;
    }
}
