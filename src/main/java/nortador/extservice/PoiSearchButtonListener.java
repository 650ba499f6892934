/*
 * Toggles the result list. A visible list is hidden. Otherwise, if the adapter exists but holds no
 * results, searchCurrentLocation(true) runs first, and then the list is shown.
 */
package nortador.extservice;

import android.view.View;

final class PoiSearchButtonListener implements View.OnClickListener {
	final ui_PoiSearch owner;
	PoiSearchButtonListener(ui_PoiSearch activity){
		owner = activity;
	}
	
	public void onClick(View view) {
		if( owner.listLayout.getVisibility() == View.VISIBLE ) {
			owner.hideResultList();
		}else{
			if( owner.resultAdapter != null && owner.resultAdapter.getCount() == 0 )
				owner.searchCurrentLocation(true);
			owner.showResultList();
		}
	}
}
