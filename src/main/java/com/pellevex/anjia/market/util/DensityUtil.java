/*
 * Inherits the size conversions of DisplayUtil and adds access to the screen metrics.
 */
package com.pellevex.anjia.market.util;

import android.content.Context;
import android.util.DisplayMetrics;

import com.pellevex.anjia.util.DisplayUtil;

/**
 * 尺寸换算（dip2px 同 DisplayUtil）和屏幕参数
 */
public class DensityUtil extends DisplayUtil {

    public static DisplayMetrics getDisplayMetrics(Context context) {
        // Returns the metrics of the context's resources, including density and pixel sizes.
        return context.getResources().getDisplayMetrics();
    }
}
