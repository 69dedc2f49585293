// Stand-in for the Baidu map SDK (com.baidu.mapapi), a map renderer that can't be had: a point
// in latitude and longitude (degrees).
package com.baidu.mapapi.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
