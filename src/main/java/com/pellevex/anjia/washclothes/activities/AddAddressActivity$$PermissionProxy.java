/*
 * Routes the outcome of permission request code 1, the location request made by
 * AddAddressActivity, to its startLocation or requestLocationPermissionFailed method. Other codes
 * do nothing, and no rationale step is handled.
 */
package com.pellevex.anjia.washclothes.activities;

import com.zhy.m.permission.PermissionProxy;

/**
 * Permission callbacks for com.pellevex.anjia.washclothes.activities.AddAddressActivity.
 */
public class AddAddressActivity$$PermissionProxy implements PermissionProxy <AddAddressActivity> {


  @Override
  public void grant(AddAddressActivity source, int requestCode) {
    switch (requestCode) {

      case 1:
        source.startLocation();
        break;

      default:
        break;
    }
  }

  @Override
  public void denied(AddAddressActivity source, int requestCode) {
    switch (requestCode) {

      case 1:
        source.requestLocationPermissionFailed();
        break;

      default:
        break;
    }
  }

  @Override
  public void rationale(AddAddressActivity source, int requestCode) {
    switch (requestCode) {

      default:
        break;
    }
  }

  /**
   * Returns false for every code, so this proxy never asks for a rationale to be shown.
   */
  @Override
  public boolean needShowRationale(int requestCode) {
    switch (requestCode) {

      default:
        break;
    }
    return false;
  }
}
