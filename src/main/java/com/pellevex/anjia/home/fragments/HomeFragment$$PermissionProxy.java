/*
 * Routes permission results for HomeFragment by request code: grant and denied both map codes 1,
 * 1001, 1003 and 1004 to the fragment's matching success or failure method, and ignore any other
 * code.
 */
package com.pellevex.anjia.home.fragments;

import com.zhy.m.permission.PermissionProxy;

public class HomeFragment$$PermissionProxy implements PermissionProxy<HomeFragment> {
  @Override
  public void grant(HomeFragment source, int requestCode) {
    switch (requestCode) {
      case 1:
      source.requestLocationSuccess();
      break;
      case 1001:
      source.requestCameraSuccess();
      break;
      case 1003:
      source.requestSdcardSuccess();
      break;
      case 1004:
      source.requestStorageSuccess();
      break;
      default:
      break;
    }
  }

  @Override
  public void denied(HomeFragment source, int requestCode) {
    switch (requestCode) {
      case 1:
      source.requestLocationFailure();
      break;
      case 1001:
      source.requestCameraFailure();
      break;
      case 1003:
      source.requestSdcardFailed();
      break;
      case 1004:
      source.requestStorageFailed();
      break;
      default:
      break;
    }
  }

  @Override
  public void rationale(HomeFragment source, int requestCode) {
  }

  /**
   * Answers false for every request code, and rationale is left empty, so no code here calls back
   * into the fragment for a rationale.
   */
  @Override
  public boolean needShowRationale(int requestCode) {
    return false;
  }
}
