/*
 * Routes permission results for CouponActivity. Request code 1001 goes to requestContactSuccess
 * when granted and to requestContactFailed when denied. Other codes are ignored, and no rationale
 * is ever shown.
 */
package com.pellevex.anjia.my.activities;

import com.zhy.m.permission.PermissionProxy;

public class CouponActivity$$PermissionProxy implements PermissionProxy<CouponActivity> {
  @Override
  public void grant(CouponActivity source, int requestCode) {
    switch (requestCode) {
      case 1001:
      source.requestContactSuccess();
      break;
      default:
      break;
    }
  }

  @Override
  public void denied(CouponActivity source, int requestCode) {
    switch (requestCode) {
      case 1001:
      source.requestContactFailed();
      break;
      default:
      break;
    }
  }

  @Override
  public void rationale(CouponActivity source, int requestCode) {

  }

  @Override
  public boolean needShowRationale(int requestCode) {
    return false;
  }
}
