/*
 * Routes permission results back to MyEntranceGuardHelperActivity. Request code 1003 calls
 * requestSdcardSuccess when granted and requestSdcardFailed when denied, and any other code is
 * ignored. No rationale is ever shown, because needShowRationale returns false and rationale has
 * an empty body.
 */
package com.pellevex.anjia.entranceguard.activity;

import com.zhy.m.permission.PermissionProxy;

@SuppressWarnings("unchecked")
public class MyEntranceGuardHelperActivity$$PermissionProxy implements PermissionProxy<MyEntranceGuardHelperActivity> {
  @Override
  public void grant(MyEntranceGuardHelperActivity source, int requestCode) {
    switch (requestCode) {
      case 1003:
      	source.requestSdcardSuccess();
        break;
      default:
        break;
    }
  }
  @Override
  public void denied(MyEntranceGuardHelperActivity source, int requestCode) {
    switch (requestCode) {
      case 1003:
      	source.requestSdcardFailed();
        break;
      default:
        break;
    }
  }

  @Override
  public void rationale(MyEntranceGuardHelperActivity source, int requestCode) {

  }

  @Override
  public boolean needShowRationale(int requestCode) {
    
    return false;
  }
}
