// Stand-in for the Baidu map SDK (com.baidu.mapapi), a map renderer that can't be had: converts a
// point into the map's coordinates. The stand-in map has no offset of its own, so a point keeps its
// latitude and longitude.
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

public class CoordinateConverter {
    public enum CoordType {
        GPS, COMMON
    }

    private LatLng coord;

    public CoordinateConverter from(CoordType type) {
        return this;
    }

    public CoordinateConverter coord(LatLng coord) {
        this.coord = coord;
        return this;
    }

    public LatLng convert() {
        return coord == null ? null : new LatLng(coord.latitude, coord.longitude);
    }
}
