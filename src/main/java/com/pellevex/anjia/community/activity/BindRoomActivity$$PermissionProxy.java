/*
 * Routes MPermissions results for BindRoomActivity by request code. A grant for 1 starts location,
 * 1003 dials the property phone, and 1006 opens the contact picker. A denial of any of these three
 * calls the matching failure handler. The rationale step does nothing for these codes, and any
 * other code is ignored.
 */
package com.pellevex.anjia.community.activity;

import com.zhy.m.permission.PermissionProxy;

public class BindRoomActivity$$PermissionProxy implements PermissionProxy<BindRoomActivity> {

  @Override
  public void grant(BindRoomActivity source, int requestCode) {
    switch (requestCode) {
      case 1:
        source.startLocation();
        break;
      case 1003:
        source.requestSdcardSuccess();
        break;
      case 1006:
        source.requestContactsPermissionSuccess();
        break;
    }
  }

  @Override
  public void denied(BindRoomActivity source,int requestCode) {
    switch (requestCode) {
      case 1:
        source.requestLocationPermissionFailed();
        break;
      case 1003:
        source.requestSdcardFailed();
        break;
      case 1006:
        source.requestContactsPermissionFailure();
        break;
    }
  }

  @Override
  public void rationale(BindRoomActivity source,int requestCode) {
    switch (requestCode) {
      case 1:
        break;
      case 1003:
        break;
      case 1006:
        break;
    }
  }

  /**
   * Returns false for every code, listed or not, so the rationale step is never asked for.
   */
  @Override
  public boolean needShowRationale(int requestCode) {
    switch (requestCode) {
      case 1:
        return false;
      case 1003:
        return false;
      case 1006:
        return false;
    }
    return false;
  }

}
