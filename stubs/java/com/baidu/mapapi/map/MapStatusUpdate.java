// Stand-in for the Baidu map/location SDK (a renderer and a device), used so the app's code can run.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** A change to the map status: a new centre and/or a new zoom level (null keeps the current). */
public final class MapStatusUpdate {
    final LatLng center;
    final Float zoom;

    MapStatusUpdate(LatLng center, Float zoom) {
        this.center = center;
        this.zoom = zoom;
    }

    void applyTo(BaiduMap map) {
        if (center != null) {
            map.center = center;
        }
        if (zoom != null) {
            map.zoom = zoom;
        }
    }
}
