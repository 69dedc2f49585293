/*
 * Adds long toast helpers to the shared T class. They do nothing when the context or the message
 * is null.
 */
package com.pellevex.anjia.market.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * 商城的提示：showLong 长提示，showShort_cc 短提示（同 util.zoom.T）
 */
public class T extends com.pellevex.anjia.util.zoom.T {

    public static void showLong(Context context, String msg) {
        if (context == null || msg == null) {
            return;
        }
        // The toast is made on the application context rather than on the caller's context.
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }

    public static void showLong(Context context, int resId) {
        if (context == null) {
            return;
        }
        showLong(context, context.getString(resId));
    }
}
