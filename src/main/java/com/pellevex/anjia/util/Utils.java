/*
 * Detects repeated clicks with two independent static timestamps, one with a 1000 ms window and
 * one with an 800 ms window. It also hides the soft keyboard.
 */
package com.pellevex.anjia.util;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 点击防抖与软键盘
 */
public class Utils {

    /**
     * These timestamps are shared by every caller in the process, so a click on one screen affects
     * the check on another.
     */
    private static long lastClickTime;
    private static long lastDoubleClickTime;

    /**
     * 1 秒内的再次点击视为连续点击
     */
    public static boolean isContinuousClick() {
        long now = System.currentTimeMillis();
        boolean continuous = now - lastClickTime < 1000;
        // The time is stored even when the click counts as continuous, so taps that keep coming
        // less than 1 s apart are all reported as continuous.
        lastClickTime = now;
        return continuous;
    }

    /**
     * 0.8 秒内的再次点击视为双击
     */
    public static boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastDoubleClickTime < 800;
        // The same rule applies to this separate 800 ms window. For example, taps at 0, 500 and
        // 1200 ms give false, true, true.
        lastDoubleClickTime = now;
        return fast;
    }

    /**
     * 关闭软键盘
     */
    public static void closeKeybord(EditText editText, Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The EditText's window token selects which window's keyboard is hidden.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
