/*
 * A single pure function that converts one coordinate pair; the result comes back latitude first.
 */
package com.pellevex.anjia.carsebright.navigation.utilse;

/**
 * 坐标转换：百度坐标（BD-09）转火星坐标（GCJ-02，高德地图使用）
 */
public class MapTranslateUtils {
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /**
     * @return [0] 纬度，[1] 经度
     */
    public static double[] map_bd2hx(double lat, double lng) {
        // The input is shifted, its radius and angle are nudged by small sine and cosine terms,
        // and the result is turned back into a pair.
        double x = lng - 0.0065;
        double y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new double[]{z * Math.sin(theta), z * Math.cos(theta)};
    }
}
