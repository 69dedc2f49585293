/*
 * Routes runtime-permission results for CarWashOrderDetailActivity. Request code 1003 maps a grant
 * to requestSdcardSuccess and a denial to requestSdcardFailed. Any other code is ignored.
 */
package com.pellevex.anjia.carsebright.activitise;

import com.zhy.m.permission.PermissionProxy;

public class CarWashOrderDetailActivity$$PermissionProxy implements PermissionProxy<CarWashOrderDetailActivity> {

  @Override
  public void grant(CarWashOrderDetailActivity source, int requestCode) {
    switch (requestCode) {
      case 1003:
        source.requestSdcardSuccess();
        break;
    }
  }

  @Override
  public void denied(CarWashOrderDetailActivity source, int requestCode) {
    switch (requestCode) {
      case 1003:
        source.requestSdcardFailed();
        break;
    }
  }

  @Override
  public void rationale(CarWashOrderDetailActivity source, int requestCode) {

  }

  @Override
  public boolean needShowRationale(int requestCode) {
    // No request code asks for a rationale, so the empty rationale method has nothing to do.
    return false;
  }
}
