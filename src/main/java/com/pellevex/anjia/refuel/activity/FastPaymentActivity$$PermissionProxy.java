/*
 * Routes MPermissions results for request code 1001 to FastPaymentActivity: a grant calls
 * requestCameraSuccess, a denial calls requestCameraFailed, and any other code does nothing.
 */
package com.pellevex.anjia.refuel.activity;

import com.zhy.m.permission.PermissionProxy;

public class FastPaymentActivity$$PermissionProxy implements PermissionProxy<FastPaymentActivity> {
  @Override
  public void grant(FastPaymentActivity source, int requestCode) {
    switch (requestCode) {
      case 1001:
        source.requestCameraSuccess();
        break;
      default:
        break;
    }
  }

  @Override
  public void denied(FastPaymentActivity source, int requestCode) {
    switch (requestCode) {
      case 1001:
        source.requestCameraFailed();
        break;
      default:
        break;
    }
  }

  @Override
  public void rationale(FastPaymentActivity source, int requestCode) {

  }

  @Override
  public boolean needShowRationale(int requestCode) {
    // Returning false for every code means no rationale is requested, and rationale is left empty.
    return false;
  }
}
