/*
 * Routes MPermissions results for WriteCommentActivity by request code: when code 1005 is granted
 * it calls requestContactSuccess, and when it is denied it calls requestContactFailed. Any other
 * code is ignored, and needShowRationale answers false for every code.
 */
package com.pellevex.anjia.lifepayment.activity;

import com.zhy.m.permission.PermissionProxy;

public class WriteCommentActivity$$PermissionProxy implements PermissionProxy<WriteCommentActivity> {

  @Override
  public void grant(WriteCommentActivity source, int requestCode) {
    switch(requestCode) {
      case 1005:
        source.requestContactSuccess();
        break;
      default:
        break;
    }
  }

  @Override
  public void denied(WriteCommentActivity source, int requestCode) {
    switch(requestCode) {
      case 1005:
        source.requestContactFailed();
        break;
      default:
        break;
    }
  }

  @Override
  public boolean needShowRationale(int requestCode) {
    switch(requestCode) {
      default:
        return false;
    }
  }

  @Override
  public void rationale(final WriteCommentActivity source, int requestCode) {
    switch(requestCode) {
      default:
        break;
    }
  }
}
