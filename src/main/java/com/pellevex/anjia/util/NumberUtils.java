/*
 * Rounds a double half-up to a given number of decimals and returns it as plain, non-exponent
 * text.
 */
package com.pellevex.anjia.util;

import java.math.BigDecimal;

/**
 * 数字格式
 */
public class NumberUtils {

    /**
     * 四舍五入保留 scale 位小数
     */
    public static String dealNumber(int scale, double value) {
        // String.valueOf keeps the short decimal form, so 2.675 at scale 2 gives "2.68".
        return new BigDecimal(String.valueOf(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
