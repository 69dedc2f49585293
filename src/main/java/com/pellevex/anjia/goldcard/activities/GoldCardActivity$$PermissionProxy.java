/*
 * Routes permission results for request code 1003 to GoldCardActivity: a grant calls
 * requestSdcardSuccess and a denial calls requestSdcardFailed, while other codes do nothing. No
 * code has a rationale step, so needShowRationale returns false for every code.
 */
package com.pellevex.anjia.goldcard.activities;

import com.zhy.m.permission.PermissionProxy;

public class GoldCardActivity$$PermissionProxy implements PermissionProxy<GoldCardActivity> {
  @Override
  public void grant(GoldCardActivity source, int requestCode) {
    switch(requestCode) {
      case 1003:
      source.requestSdcardSuccess();
      break;
      default:
      break;

    }
  }

  @Override
  public void denied(GoldCardActivity source, int requestCode) {
    switch(requestCode) {
      case 1003:
      source.requestSdcardFailed();
      break;
      default:
      break;

    }
  }

  @Override
  public void rationale(GoldCardActivity source, int requestCode) {
    switch(requestCode) {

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

}
