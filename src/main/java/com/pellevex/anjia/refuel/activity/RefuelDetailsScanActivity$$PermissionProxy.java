/*
 * Routes permission results for RefuelDetailsScanActivity to its handlers. For request code 1003,
 * a grant calls requestSdcardSuccess and a denial calls requestSdcardFailed; other codes are
 * ignored. There is no rationale handler, so rationale does nothing and needShowRationale returns
 * false for every code.
 */
package com.pellevex.anjia.refuel.activity;

import com.zhy.m.permission.PermissionProxy;

public class RefuelDetailsScanActivity$$PermissionProxy implements PermissionProxy<RefuelDetailsScanActivity> {

              @Override
              public void grant(RefuelDetailsScanActivity source, int requestCode) {
                  switch (requestCode) {
                    case 1003:
                      source.requestSdcardSuccess();
                      break;
          
                  default:
                      break;
                  }
              }
          
              @Override
              public void denied(RefuelDetailsScanActivity source, int requestCode) {
                  switch (requestCode) {
                    case 1003:
                      source.requestSdcardFailed();
                      break;
          
                  default:
                      break;
                  }
              }
          
              @Override
              public void rationale(RefuelDetailsScanActivity source, int requestCode) {
                  switch (requestCode) {
          
                  default:
                      break;
                  }
              }
          
              @Override
              public boolean needShowRationale(int requestCode) {
                  return false;
              }
          }
