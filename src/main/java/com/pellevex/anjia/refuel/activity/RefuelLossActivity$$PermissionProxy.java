/*
 * Maps permission results for request code 1003 onto RefuelLossActivity: a grant calls
 * requestSdcardSuccess and a denial calls requestSdcardFailed. Every other code is ignored,
 * rationale does nothing, and needShowRationale returns false for any code.
 */
package com.pellevex.anjia.refuel.activity;

import com.zhy.m.permission.PermissionProxy;

public class RefuelLossActivity$$PermissionProxy implements PermissionProxy<RefuelLossActivity> {
  @Override
  public void grant(RefuelLossActivity source, int requestCode) {
      switch (requestCode) {
          case 1003:
            source.requestSdcardSuccess();
            break;
          default:
            break;
      }
  }

  @Override
  public void denied(RefuelLossActivity source, int requestCode) {
      switch (requestCode) {
          case 1003:
            source.requestSdcardFailed();
            break;
          default:
            break;
      }
  }

  @Override
  public void rationale(RefuelLossActivity source, int requestCode) {
  
  }

  @Override
  public boolean needShowRationale(int requestCode) {
      switch (requestCode) {
          default:
              return false;
      }
  }
}
