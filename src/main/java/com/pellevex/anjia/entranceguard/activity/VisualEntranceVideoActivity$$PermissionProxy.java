/*
 * Routes the permission library's callbacks for request code 1007 to the activity: a grant calls
 * requestRecordSuccess, a denial calls requestRecordFailed, and other codes are ignored. Rationale
 * is never shown, since needShowRationale returns false and rationale does nothing.
 */
package com.pellevex.anjia.entranceguard.activity;

import com.zhy.m.permission.PermissionProxy;

public class VisualEntranceVideoActivity$$PermissionProxy implements PermissionProxy<VisualEntranceVideoActivity> {
  @Override
  public void grant(VisualEntranceVideoActivity source, int requestCode) {
    switch (requestCode) {
      case 1007:
        source.requestRecordSuccess();
        break;
      default:
        break;
    }
  }

  @Override
  public void denied(VisualEntranceVideoActivity source, int requestCode) {
    switch (requestCode) {
      case 1007:
        source.requestRecordFailed();
        break;
      default:
        break;
    }
  }

  @Override
  public void rationale(VisualEntranceVideoActivity source, int requestCode) {

  }

  @Override
  public boolean needShowRationale(int requestCode) {
    return false;
  }
}
