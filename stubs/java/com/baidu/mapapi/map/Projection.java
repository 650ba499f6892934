// Stand-in for the Baidu map/location SDK (a renderer and a device), used so the app's code can run.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/**
 * Linear projection around the status centre, which sits in the middle of the view: at zoom z
 * one degree is 256 * 2^z / 360 pixels on both axes, north up.
 */
public class Projection {
    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    public Point toScreenLocation(LatLng point) {
        double scale = 256 * Math.pow(2, map.zoom) / 360;
        double x = map.view.getWidth() / 2.0 + (point.longitude - map.center.longitude) * scale;
        // Latitude scales linearly here, but the Baidu SDK uses a Mercator projection, whose
        // vertical scale grows away from the equator.
        double y = map.view.getHeight() / 2.0 - (point.latitude - map.center.latitude) * scale;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    /** The inverse of toScreenLocation. */
    public LatLng fromScreenLocation(Point point) {
        double scale = 256 * Math.pow(2, map.zoom) / 360;
        return new LatLng(map.center.latitude - (point.y - map.view.getHeight() / 2.0) / scale,
                map.center.longitude + (point.x - map.view.getWidth() / 2.0) / scale);
    }
}
