/*
 * Click handler that searches ui_PoiParkingAccommodations by the second entry of its categories
 * array.
 */
package nortador.extservice;

import android.view.View;

final class ParkingSecondClickListener implements View.OnClickListener {
	final ui_PoiParkingAccommodations owner;
	ParkingSecondClickListener(ui_PoiParkingAccommodations activity){
		owner = activity;
	}
	
	public void onClick(View arg0){
		owner.searchKeyword(owner.categories[1]);
	}
}
