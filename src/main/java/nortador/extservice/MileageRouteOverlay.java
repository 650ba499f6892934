/*
 * Driving-route overlay on a map that keeps a reference to the query screen; it adds no behaviour
 * of its own.
 */
package nortador.extservice;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;

final class MileageRouteOverlay extends DrivingRouteOverlay {
    final ui_MileageQuery query;
    public MileageRouteOverlay(ui_MileageQuery mq, BaiduMap baiduMap) {
        super(baiduMap);
        query = mq;
    }
}
