/*
 * Overlay manager that draws a single polyline through a list of points. setPoints builds the line
 * options, and getOverlayOptions returns them as a one-element list, or null before any points
 * have been set. Marker clicks are left unhandled.
 */
package nortador.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.OverlayManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示同一条线上的所有点
 */
public final class PolylineOverlayManager extends OverlayManager {

    private OverlayOptions overlayOptions = null;
    private BaiduMap map;

    /**
     * 构造覆盖物管理器
     *
     * @param baiduMap 该覆盖物管理器执行对象
     */
    public PolylineOverlayManager(BaiduMap baiduMap) {
        super(baiduMap);
        this.map = baiduMap;
    }

    /**
     * Ignored when the manager has no map. Each call replaces the previous line, using width 6 and
     * a fixed color.
     */
    public final void setPoints(List<LatLng> latLngList) {
        if (null == this.map) {
            return;
        }
        overlayOptions = (new PolylineOptions().width(6).color(0x900066ff).points(latLngList));
    }

    /**
     * Returns false, so the click is not consumed here.
     */
    @Override
    public final boolean onMarkerClick(final Marker marker) {
        return false;
    }

    @Override
    public final List<OverlayOptions> getOverlayOptions() {
        if (overlayOptions == null) {
            return null;
        }
        final List<OverlayOptions> options = new ArrayList<OverlayOptions>();
        options.add(overlayOptions);
        return options;
    }

}
