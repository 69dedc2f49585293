/*
 * Forwards to ToastUtils.showToast, so null is ignored and the toast is short and uses the
 * application context.
 */
package com.pellevex.anjia.util.zoom;

import com.pellevex.anjia.util.ToastUtils;

/**
 * 短提示
 */
public class T {

    public static void showShort_cc(String msg) {
        ToastUtils.showToast(msg);
    }
}
