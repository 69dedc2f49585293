// Stand-in for the Baidu map SDK (com.baidu.mapapi), a map renderer that can't be had: an icon
// drawn on the map.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
}
