// Stand-in for the Baidu map/location SDK (a renderer and a device), used so the app's code can run.
package com.baidu.mapapi.map;

/** A marker overlay; its position, icon and zIndex are those of its MarkerOptions. */
public final class Marker extends Overlay {
    final MarkerOptions markerOptions;

    Marker(BaiduMap map, MarkerOptions options) {
        super(map, options);
        this.markerOptions = options;
    }

    public com.baidu.mapapi.model.LatLng getPosition() {
        return markerOptions.position;
    }
}
