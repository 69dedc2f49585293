/*
 * Dispatches permission results for SelectCityActivity by request code: a grant of code 1 calls
 * startLocation, a denial of code 1 calls requestLocationPermissionFailed, and any other code does
 * nothing.
 */
package com.pellevex.anjia.community.activity;

import com.zhy.m.permission.PermissionProxy;

public class SelectCityActivity$$PermissionProxy implements PermissionProxy<SelectCityActivity> {
  @Override
  public void grant(SelectCityActivity source,int requestCode) {
    switch(requestCode) {
      case 1 :
        source.startLocation();
      break;
      default:
      break;
    }
  }

  @Override
  public void denied(SelectCityActivity source,int requestCode) {
    switch(requestCode) {
      case 1 :
        source.requestLocationPermissionFailed();
      break;
      default:
      break;
    }
  }

  @Override
  public void rationale(SelectCityActivity source,int requestCode) {
  }

  @Override
  public boolean needShowRationale(int requestCode) {
    // Rationale is never requested for any code, so rationale stays empty.
    return false ;
  }
}
