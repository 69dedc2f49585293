// Stand-in for the MPermissions library (com.zhy.m.permission), which no registry serves: a request
// checks the runtime permissions, asks the system for the missing ones, and hands the outcome to the
// screen's committed *$$PermissionProxy (grant / denied / rationale).
package com.zhy.m.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public final class MPermissions {
    private MPermissions() {
    }

    public static void requestPermissions(Activity activity, int requestCode, String... permissions) {
        request(activity, activity, requestCode, permissions);
    }

    public static void requestPermissions(Fragment fragment, int requestCode, String... permissions) {
        request(fragment, fragment.getActivity(), requestCode, permissions);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        dispatchResult(activity, requestCode, grantResults);
    }

    public static void onRequestPermissionsResult(Fragment fragment, int requestCode, String[] permissions, int[] grantResults) {
        dispatchResult(fragment, requestCode, grantResults);
    }

    private static void request(Object source, Activity activity, int requestCode, String[] permissions) {
        List<String> missing = missingPermissions(activity, permissions);
        PermissionProxy<Object> proxy = findProxy(source);
        if (missing.isEmpty()) {
            if (proxy != null) proxy.grant(source, requestCode);
            return;
        }
        // The rationale check runs inside the request in this stub, and then the system prompt is
        // not shown; in MPermissions the screen makes that check itself through a separate
        // shouldShowRequestPermissionRationale call.
        if (proxy != null && proxy.needShowRationale(requestCode) && shouldShowRationale(activity, missing)) {
            proxy.rationale(source, requestCode);
            return;
        }
        String[] ask = missing.toArray(new String[0]);
        if (source instanceof Fragment) {
            ((Fragment) source).requestPermissions(ask, requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, ask, requestCode);
        }
    }

    private static List<String> missingPermissions(Context context, String[] permissions) {
        List<String> missing = new ArrayList<>();
        if (permissions == null) return missing;
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
        }
        return missing;
    }

    private static boolean shouldShowRationale(Activity activity, List<String> permissions) {
        for (String p : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, p)) return true;
        }
        return false;
    }

    private static void dispatchResult(Object source, int requestCode, int[] grantResults) {
        PermissionProxy<Object> proxy = findProxy(source);
        if (proxy == null) return;
        // In this stub, a null or empty result array counts as denied; MPermissions denies only
        // when some entry is refused, so an empty array gives grant there.
        boolean granted = grantResults != null && grantResults.length > 0;
        if (grantResults != null) {
            for (int r : grantResults) {
                if (r != PackageManager.PERMISSION_GRANTED) granted = false;
            }
        }
        if (granted) {
            proxy.grant(source, requestCode);
        } else {
            proxy.denied(source, requestCode);
        }
    }

    /** The generated proxy of the source's class (or of the nearest superclass that has one). */
    @SuppressWarnings("unchecked")
    private static PermissionProxy<Object> findProxy(Object source) {
        // Gives null when no proxy is found, and callers then skip the callbacks; MPermissions
        // throws a RuntimeException when the proxy is missing.
        for (Class<?> c = source.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                return (PermissionProxy<Object>) Class.forName(c.getName() + "$$PermissionProxy", true,
                        c.getClassLoader()).newInstance();
            } catch (ClassNotFoundException e) {
                // try the superclass
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalStateException("cannot create " + c.getName() + "$$PermissionProxy", e);
            }
        }
        return null;
    }
}
