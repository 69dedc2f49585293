/*
 * Routes MPermissions results for SelectCellActivity by request code. For code 1 a grant calls
 * startLocation and a denial calls requestLocationPermissionFailed, and every other code is
 * ignored. needShowRationale returns false for every code, so rationale() is left empty.
 */
package com.pellevex.anjia.home.activities.register.selectcell;

import com.zhy.m.permission.PermissionProxy;

public class SelectCellActivity$$PermissionProxy implements PermissionProxy<SelectCellActivity> {

  @Override
  public void grant(SelectCellActivity source, int requestCode) {
    switch(requestCode) {
      case 1:
        source.startLocation();
        break;
      default:
        break;
    }
  }

  @Override
  public void denied(SelectCellActivity source, int requestCode) {
    switch(requestCode) {
      case 1:
        source.requestLocationPermissionFailed();
        break;
      default:
        break;
    }
  }

  @Override
  public void rationale(SelectCellActivity source, int requestCode) {
  }

  @Override
  public boolean needShowRationale(int requestCode) {
    return false;
  }
}
