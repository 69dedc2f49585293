/*
 * Forwards dip-to-pixel conversion and screen size queries unchanged to DisplayUtil.
 */
package com.pellevex.anjia.util;

import android.content.Context;

/**
 * 界面尺寸工具
 */
public class UiUtils {

    /**
     * The dip value is passed through as given. Any rounding is up to DisplayUtil.
     */
    public static int dipToPx(Context context, int dip) {
        return DisplayUtil.dip2px(context, dip);
    }

    public static int getScreenWidthPixels(Context context) {
        return DisplayUtil.getScreenWidth(context);
    }

    public static int getScreenHeightPixels(Context context) {
        return DisplayUtil.getScreenHeight(context);
    }
}
