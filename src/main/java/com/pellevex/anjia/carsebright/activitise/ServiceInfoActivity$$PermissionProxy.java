/*
 * Routes MPermissions results for ServiceInfoActivity. Request code 2 is the Bluetooth and
 * location request made when the save button is tapped, and this proxy sends it to the matching
 * success or failure method.
 */
package com.pellevex.anjia.carsebright.activitise;

import com.zhy.m.permission.PermissionProxy;

/**
 * ServiceInfoActivity 的权限回调代理
 */
  public class ServiceInfoActivity$$PermissionProxy implements PermissionProxy<ServiceInfoActivity> {

    @Override
    public void grant(ServiceInfoActivity source, int requestCode) {
      // Only code 2 is handled. Any other code does nothing, as in denied below.
      switch (requestCode) {
        case 2:
          source.requestContactSuccess();
          break;
      }
    }

    @Override
    public void denied(ServiceInfoActivity source, int requestCode) {
      switch (requestCode) {
        case 2:
          source.requestContactFailed();
          break;
      }
    }

    @Override
    public void rationale(ServiceInfoActivity source, int requestCode) {

    }

    @Override
    public boolean needShowRationale(int requestCode) {
      // Returning false means rationale above is never reached, so no explanation step runs before
      // the request.
      return false;
    }
  }
