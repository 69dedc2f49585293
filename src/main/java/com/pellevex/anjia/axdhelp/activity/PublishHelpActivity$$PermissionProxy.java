/*
 * Routes permission results for PublishHelpActivity by request code. A grant of request 1001 calls
 * requestContactSuccess and a denial calls requestContactFailed. Any other code is ignored.
 */
package com.pellevex.anjia.axdhelp.activity;

import com.zhy.m.permission.PermissionProxy;

public class PublishHelpActivity$$PermissionProxy implements PermissionProxy<PublishHelpActivity> {
    @Override
    public void grant(PublishHelpActivity source, int requestCode) {
        switch (requestCode) {
            case 1001:
                source.requestContactSuccess();
                break;
            default:
                break;
        }
    }

    @Override
    public void rationale(PublishHelpActivity source, int requestCode) {
    }

    @Override
    public void denied(PublishHelpActivity source, int requestCode) {
        switch (requestCode) {
            case 1001:
                source.requestContactFailed();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        // With no rationale ever requested, the empty rationale callback never gets work to do.
        return false;
    }
}
