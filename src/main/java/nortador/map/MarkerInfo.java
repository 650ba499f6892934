/*
 * Holds the data tied to one map marker: its type, tag, position, texts and the Marker itself,
 * plus the MapBase it belongs to.
 */
package nortador.map;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;

public final class MarkerInfo {

    final MapBase mapBase;
    public int type;
    public Object tag;
    public LatLng position;
    public String content;
    public String title;
    public Marker marker;

    public MarkerInfo(MapBase mapBase) {
        this.mapBase = mapBase;
    }

}
