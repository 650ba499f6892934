// Stand-in for the Baidu map/location SDK (a renderer and a device), used so the app's code can run.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;

import java.util.ArrayList;
import java.util.List;

/** One marker for each place of a POI result; a tap on a marker calls onPoiClick with its index. */
public class PoiOverlay extends SpanOverlay {
    private PoiResult poiResult;

    public PoiOverlay(BaiduMap map) {
        super(map);
    }

    public void setData(PoiResult result) {
        poiResult = result;
    }

    public PoiResult getPoiResult() {
        return poiResult;
    }

    @Override
    List<LatLng> getPoints() {
        List<LatLng> points = new ArrayList<LatLng>();
        if (poiResult != null && poiResult.getAllPoi() != null) {
            for (PoiInfo poi : poiResult.getAllPoi()) {
                points.add(poi.location);
            }
        }
        return points;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> options = new ArrayList<OverlayOptions>();
        for (LatLng p : getPoints()) {
            options.add(new MarkerOptions().position(p));
        }
        return options;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        int index = getPoints().indexOf(marker.getPosition());
        return index >= 0 && onPoiClick(index);
    }

    public boolean onPoiClick(int index) {
        return false;
    }
}
