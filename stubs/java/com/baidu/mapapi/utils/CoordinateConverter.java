// Stand-in for the Baidu map/location SDK (a renderer and a device), used so the app's code can run.
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

/**
 * The stand-in map and locator both work in the device's own (GPS) coordinates, so converting
 * from GPS returns the same point.
 */
public class CoordinateConverter {
    public enum CoordType { GPS }

    private LatLng source;

    /**
     * Type ignored; Baidu's own converter turns GPS points into BD-09.
     */
    public CoordinateConverter from(CoordType type) {
        return this;
    }

    public CoordinateConverter coord(LatLng point) {
        source = point;
        return this;
    }

    public LatLng convert() {
        return source == null ? null : new LatLng(source.latitude, source.longitude);
    }
}
