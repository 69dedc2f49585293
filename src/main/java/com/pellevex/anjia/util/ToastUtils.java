/*
 * Shows a short toast through the application context, so it needs no activity.
 */
package com.pellevex.anjia.util;

import android.widget.Toast;

import com.pellevex.anjia.AxdApplication;

/**
 * Toast 工具
 */
public class ToastUtils {

    public static void showToast(String msg) {
        // A null message is ignored.
        if (msg == null) {
            return;
        }
        Toast.makeText(AxdApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }
}
