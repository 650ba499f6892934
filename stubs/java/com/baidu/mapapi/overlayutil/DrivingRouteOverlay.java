// Stand-in for the Baidu map/location SDK (a renderer and a device), used so the app's code can run.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.List;

/** A driving route: one line through the way points of its steps, a marker at each end. */
public class DrivingRouteOverlay extends SpanOverlay {
    private DrivingRouteLine route;

    public DrivingRouteOverlay(BaiduMap map) {
        super(map);
    }

    public void setData(DrivingRouteLine route) {
        this.route = route;
    }

    @Override
    List<LatLng> getPoints() {
        List<LatLng> points = new ArrayList<LatLng>();
        if (route != null && route.getAllStep() != null) {
            for (DrivingRouteLine.DrivingStep step : route.getAllStep()) {
                points.addAll(step.getWayPoints());
            }
        }
        return points;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        List<LatLng> points = getPoints();
        List<OverlayOptions> options = new ArrayList<OverlayOptions>();
        if (points.size() >= 2) {
            options.add(new PolylineOptions().width(8).color(0xAA3366FF).points(points));
            options.add(new MarkerOptions().position(points.get(0)));
            options.add(new MarkerOptions().position(points.get(points.size() - 1)));
        }
        return options;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }
}
