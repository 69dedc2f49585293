/*
 * Routes permission results for request code 1004 to ShareAxdActivity: a grant calls
 * requestRecordSuccess and a denial calls requestRecordFailed, while other codes do nothing.
 * needShowRationale returns false for every code, so no rationale is requested.
 */
package com.pellevex.anjia.my.activities;

import com.zhy.m.permission.PermissionProxy;

public class ShareAxdActivity$$PermissionProxy implements PermissionProxy<ShareAxdActivity> {
  @Override
  public void grant(ShareAxdActivity target, int requestCode) {
    switch(requestCode) {
      case 1004:
      target.requestRecordSuccess();
      break;
    }
  }

  @Override
  public void denied(ShareAxdActivity target, int requestCode) {
    switch(requestCode) {
      case 1004:
      target.requestRecordFailed();
      break;
    }
  }

  @Override
  public void rationale(ShareAxdActivity target, int requestCode) {

  }

  @Override
  public boolean needShowRationale(int requestCode) {
    switch(requestCode) {
      case 1004:
      return false;
      default:
      return false;
    }
  }
}
