// Stand-in for the Baidu map/location SDK (a renderer and a device), used so the app's code can run.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;

import java.util.List;

/** An overlay group that can centre the map on the points it shows. */
abstract class SpanOverlay extends OverlayManager {
    final BaiduMap map;

    SpanOverlay(BaiduMap map) {
        super(map);
        this.map = map;
    }

    abstract List<LatLng> getPoints();

    /**
     * Centres the map on the middle of the points and zooms so that their span fits into 256
     * pixels (one degree is 256 * 2^zoom / 360 pixels), between zoom 3 and 18.
     */
    public final void zoomToSpan() {
        List<LatLng> points = getPoints();
        if (map == null || points == null || points.isEmpty()) {
            return;
        }
        double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
        for (LatLng p : points) {
            minLat = Math.min(minLat, p.latitude);
            maxLat = Math.max(maxLat, p.latitude);
            minLng = Math.min(minLng, p.longitude);
            maxLng = Math.max(maxLng, p.longitude);
        }
        double span = Math.max(maxLat - minLat, maxLng - minLng);
        float zoom = span <= 0 ? 18 : (float) Math.max(3, Math.min(18, Math.floor(Math.log(360 / span) / Math.log(2))));
        map.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2)));
        map.animateMapStatus(MapStatusUpdateFactory.zoomTo(zoom));
    }
}
