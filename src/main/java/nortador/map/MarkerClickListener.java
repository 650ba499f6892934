/*
 * Maps a tapped marker back to its MarkerInfo through the marker's "index" extra, with an identity
 * search as fallback, then shows the bubble. The result of showBubble is returned to the map as
 * the click result.
 */
package nortador.map;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;

final class MarkerClickListener implements BaiduMap.OnMarkerClickListener {
	final MapBase activity;
	
	MarkerClickListener( MapBase activity ) {
		this.activity = activity;
	}

	@Override
	public final boolean onMarkerClick( final Marker marker ) {
		final Bundle infoBundle = marker.getExtraInfo();
		if( infoBundle != null ) {
			final int index = infoBundle.getInt( "index" );
			// getItem returns null for an index outside the list, so the identity search below
			// runs.
			activity.selected = activity.getItem( index );
		}
		
		if( activity.selected == null ) {
			activity.selected = activity.findItemByMarker( marker );
		}
		
		MapBase.isMarkerSelectable();
		
		return activity.showBubble( activity.selected );
	}
}
