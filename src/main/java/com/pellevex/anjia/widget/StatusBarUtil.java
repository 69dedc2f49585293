/*
 * Static helpers that act on an Activity's window. The light and dark mode methods change system
 * UI flags only when type is 3 and the device runs API 23 or later, so a returned 0 makes later
 * calls do nothing. setImgTransparent needs API 21, and the last two methods are plain
 * calculations.
 */
package com.pellevex.anjia.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

/**
 * 状态栏工具：浅色状态栏（深色文字）与深色状态栏（浅色文字）切换、透明状态栏、状态栏高度。
 * 系统类型 type：3 为 Android 6.0 及以上的标准做法，0 为不支持。
 */
public class StatusBarUtil {

    /** 设为浅色模式并返回本机适用的系统类型（之后的调用直接带上它） */
    public static int StatusBarLightMode(Activity activity) {
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? 3 : 0;
        StatusBarLightMode(activity, type);
        return type;
    }

    public static void StatusBarLightMode(Activity activity, int type) {
        if (type == 3 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            // Replaces any earlier system UI flags with just these two, so LAYOUT_STABLE from
            // setImgTransparent is dropped.
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public static void StatusBarDarkMode(Activity activity, int type) {
        if (type == 3 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Setting the flags without LIGHT_STATUS_BAR is what brings back light icons.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /** 内容延伸到透明的状态栏下 */
    public static void setImgTransparent(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Translucent status must be cleared and bar backgrounds drawn by the window, or the
            // transparent color set below is not applied.
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /** 在颜色上叠加 alpha（0-255）的黑色，得到状态栏颜色 */
    public static int calculateStatusColor(int color, int alpha) {
        // Example: color (200, 100, 50) with alpha 51 gives a = 0.8 and the result (160, 80, 40).
        // Alpha 255 gives black.
        float a = 1 - alpha / 255f;
        int red = (int) (Color.red(color) * a + 0.5);
        int green = (int) (Color.green(color) * a + 0.5);
        int blue = (int) (Color.blue(color) * a + 0.5);
        return Color.argb(255, red, green, blue);
    }

    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the system dimension cannot be found.
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
