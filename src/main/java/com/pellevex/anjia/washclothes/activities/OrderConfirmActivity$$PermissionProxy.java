/*
 * Routes runtime permission outcomes for OrderConfirmActivity: request code 1003 calls
 * requestSdcardSuccess when granted and requestSdcardFailed when denied, and any other code is
 * ignored.
 */
package com.pellevex.anjia.washclothes.activities;

import com.zhy.m.permission.PermissionProxy;

public class OrderConfirmActivity$$PermissionProxy implements PermissionProxy<OrderConfirmActivity> {

  @Override
  public void grant(OrderConfirmActivity source, int requestCode) {
    switch (requestCode) {
      case 1003:
        source.requestSdcardSuccess();
        break;
      default:
        break;
    }
  }

  @Override
  public void denied(OrderConfirmActivity source, int requestCode) {
    switch (requestCode) {
      case 1003:
        source.requestSdcardFailed();
        break;
      default:
        break;
    }
  }

  @Override
  public void rationale(OrderConfirmActivity source, int requestCode) {
  }

  @Override
  public boolean needShowRationale(int requestCode) {
    // Returning false means no rationale step runs, which is why rationale above is left empty.
    return false;
  }
}
