/*
 * POI marker overlay. After the base class handles a marker tap, it makes the tapped result
 * selectedPoi and selects its location. The index refers to getPoiResult().getAllPoi(), and
 * returning true reports the tap as handled.
 */
package nortador.extservice;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.overlayutil.PoiOverlay;
import com.baidu.mapapi.search.core.PoiInfo;

final class PoiOverlayImpl extends PoiOverlay {
	final ui_PoiSearch owner;
	public PoiOverlayImpl(ui_PoiSearch activity, BaiduMap baiduMap) {
		super(baiduMap);
		owner = activity;
	}
	
	public final boolean onPoiClick(int index) {
		super.onPoiClick(index);
		
		owner.selectedPoi = (PoiInfo) getPoiResult().getAllPoi().get(index);
		
		owner.selectLocation(owner.selectedPoi.location);

		return true;
	}
}
