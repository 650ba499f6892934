/*
 * When a result row is tapped, stores its PoiInfo as ui_PoiSearch.selectedPoi, moves the map to
 * it, marks its location and hides the list. It does nothing when the adapter has no list or the
 * entry is null.
 */
package nortador.extservice;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.mapapi.search.core.PoiInfo;

final class PoiItemClickListener implements AdapterView.OnItemClickListener {
	final ui_PoiSearch owner;
	PoiItemClickListener(ui_PoiSearch activity){
		owner = activity;
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if( owner.resultAdapter.items != null ) {
			owner.selectedPoi = (PoiInfo) owner.resultAdapter.items.get(position);
			if( owner.selectedPoi != null ) {
				owner.moveToPoint(owner.selectedPoi.location);
				owner.selectLocation(owner.selectedPoi.location);
				owner.hideResultList();
			}
		}
	}
}
