/*
 * Thin static wrappers that forward finishing, starting and starting-for-result to the given
 * Activity, so callers go through one helper instead of calling the Activity directly.
 */
package com.pellevex.anjia.market.util;

import android.app.Activity;
import android.content.Intent;

/**
 * Activity相关工具类
 *
 */
public class ActivityUtil {

    public static void finish(Activity activity) {
        activity.finish();
    }

    public static void startnewActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }

    public static void startnewActivityForResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }
}
