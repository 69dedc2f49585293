package com.pellevex.anjia.util;

import android.widget.Toast;

import com.pellevex.anjia.AxdApplication;

/**
 * Toast 工具：复用同一个 Toast
 */
public class ToastUtils {

    private static Toast toast;

    public static void showToast(String msg) {
        if (msg == null) {
            return;
        }
        if (toast == null) {
            toast = Toast.makeText(AxdApplication.getInstance(), msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }
}
