/*
 * Routes the outcome of permission request 1006 on AddNewUserActivity to that activity: grant
 * calls requestSdcardSuccess and denied calls requestSdcardFailed, while other request codes do
 * nothing, rationale never acts and needShowRationale returns false for every code.
 */
package com.pellevex.anjia.lock.lockstate.activities;

import com.zhy.m.permission.PermissionProxy;

public class AddNewUserActivity$$PermissionProxy implements PermissionProxy<AddNewUserActivity> {

  @Override
  public void grant(AddNewUserActivity source, int requestCode) {
    switch (requestCode) {
      case 1006 : source.requestSdcardSuccess();
          break;
    }
  }

  @Override
  public void denied(AddNewUserActivity source, int requestCode) {
    switch (requestCode) {
      case 1006 : source.requestSdcardFailed();
          break;
    }
  }

  @Override
  public void rationale(AddNewUserActivity source, int requestCode) {
      switch (requestCode) {
          default:
              break;
      }
  }

  @Override
  public boolean needShowRationale(int requestCode) {
    switch (requestCode) {
      default :
          return false;
    }
  }
}
