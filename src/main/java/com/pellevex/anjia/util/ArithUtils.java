/*
 * Adds two doubles without binary rounding error.
 */
package com.pellevex.anjia.util;

import java.math.BigDecimal;

/**
 * 精确的加法运算
 */
public class ArithUtils {

    public static double add(double v1, double v2) {
        // Going through Double.toString makes 0.1 + 0.2 return 0.3 instead of 0.30000000000000004.
        return new BigDecimal(Double.toString(v1)).add(new BigDecimal(Double.toString(v2))).doubleValue();
    }
}
