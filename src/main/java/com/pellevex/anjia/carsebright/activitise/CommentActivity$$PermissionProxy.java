/*
 * Routes MPermissions results to CommentActivity: a grant for request code 1005 calls
 * requestContactSuccess, while other codes and all denial or rationale events do nothing, and
 * needShowRationale returns false for every code.
 */
package com.pellevex.anjia.carsebright.activitise;

import com.zhy.m.permission.PermissionProxy;

public class CommentActivity$$PermissionProxy implements PermissionProxy<CommentActivity> {
    @Override
    public void grant(CommentActivity source, int requestCode) {
        switch (requestCode) {
            case 1005:
                source.requestContactSuccess();
                break;
        }
    }

    @Override
    public void denied(CommentActivity source, int requestCode) {

    }

    @Override
    public void rationale(CommentActivity source, int requestCode) {

    }

    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }
}
