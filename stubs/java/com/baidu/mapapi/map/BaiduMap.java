// Stand-in for the Baidu map SDK (com.baidu.mapapi), a map renderer that can't be had: the state
// of a map (centre, zoom, my-location style); nothing is drawn.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {
    private LatLng target;
    private float zoom = 12;
    private MyLocationConfiguration myLocationConfiguration;

    BaiduMap() {
    }

    public void animateMapStatus(MapStatusUpdate update) {
        if (update.target != null) target = update.target;
        if (update.zoom != null) zoom = update.zoom;
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
    }
}
