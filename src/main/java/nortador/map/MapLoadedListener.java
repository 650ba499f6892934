/*
 * Callback that marks the owning map activity as loaded once the map finishes loading.
 */
package nortador.map;

import com.baidu.mapapi.map.BaiduMap;

final class MapLoadedListener implements BaiduMap.OnMapLoadedCallback {
	final MapBase activity;
	
	MapLoadedListener( MapBase activity ) {
		this.activity = activity;
	}

	@Override
	public final void onMapLoaded() {
		activity.mapLoaded = true;
	}
}
