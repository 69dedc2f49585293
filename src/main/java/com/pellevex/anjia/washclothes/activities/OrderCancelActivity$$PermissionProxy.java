/*
 * Routes permission results for OrderCancelActivity to its annotated methods: request code 1003
 * goes to requestSdcardSuccess when granted and to requestSdcardFailed when denied, and other
 * codes are ignored. needShowRationale always returns false, so rationale has nothing to do.
 */
package com.pellevex.anjia.washclothes.activities;

import com.zhy.m.permission.PermissionProxy;

public class OrderCancelActivity$$PermissionProxy implements PermissionProxy<OrderCancelActivity> {
  @Override
  public void grant(OrderCancelActivity source, int requestCode) {
    switch(requestCode){
      case 1003:
        source.requestSdcardSuccess();
        break;
    }
  }

  @Override
  public void denied(OrderCancelActivity source, int requestCode) {
    switch(requestCode){
      case 1003:
        source.requestSdcardFailed();
        break;
    }
  }

  @Override
  public void rationale(OrderCancelActivity source, int requestCode) {

  }

  @Override
  public boolean needShowRationale(int requestCode) {
    return false;
  }
}
