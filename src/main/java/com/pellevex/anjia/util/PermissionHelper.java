/*
 * Returns true when the permission is already granted. Otherwise it starts a runtime request for
 * that single permission and returns false.
 */
package com.pellevex.anjia.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限：已授权返回 true，否则申请并返回 false
 */
public class PermissionHelper {

    public static boolean checkPermission(Activity activity, int requestCode, String permission) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The request runs asynchronously. The user's answer comes later to the activity's
        // permission result callback with this requestCode, so false means only "requested", not
        // "denied".
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        return false;
    }
}
