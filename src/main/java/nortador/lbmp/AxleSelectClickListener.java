/*
 * Click handler that opens the ui_CarInfo selection dialog with VehicleList.axleTypes and writes
 * the chosen value into tglzView.
 */
package nortador.lbmp;

import android.view.View;

final class AxleSelectClickListener implements View.OnClickListener {
	final ui_CarInfo owner;
	
	AxleSelectClickListener(final ui_CarInfo owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View view) {
		owner.showSelDialog("\u62d6\u6302\u53ca\u8f6e\u8f74", VehicleList.axleTypes, owner.tglzView);
	}
}
