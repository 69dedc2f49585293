/*
 * Maps permission-request outcomes for AuthorizationActivity to its methods. Request code 1006
 * calls requestSdcardSuccess when granted and requestSdcardFailed when denied. Every other code is
 * ignored, and no rationale is ever requested.
 */
package com.pellevex.anjia.entranceguard.activity;

import com.zhy.m.permission.PermissionProxy;

public class AuthorizationActivity$$PermissionProxy implements PermissionProxy<AuthorizationActivity> {
  @Override
  public void denied(AuthorizationActivity source, int requestCode) {
    switch (requestCode) {
      case 1006:
      source.requestSdcardFailed();
      break;

      default:
      break;
    }
  }

  @Override
  public void grant(AuthorizationActivity source, int requestCode) {
    switch (requestCode) {
      case 1006:
      source.requestSdcardSuccess();
      break;

      default:
      break;
    }
  }

  @Override
  public void rationale(AuthorizationActivity source, int requestCode) {
    switch (requestCode) {
      default:
      break;
    }
  }

  @Override
  public boolean needShowRationale(int requestCode) {
    switch (requestCode) {
      default:
      break;
    }
    return false;
  }
}
