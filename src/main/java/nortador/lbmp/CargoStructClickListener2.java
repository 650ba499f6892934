/*
 * Click handler that opens the ui_CarInfo selection dialog over VehicleList.bodyTypes and writes
 * the chosen value into hxjgView.
 */
package nortador.lbmp;

import android.view.View;

final class CargoStructClickListener2 implements View.OnClickListener {
	final ui_CarInfo owner;
	
	CargoStructClickListener2(final ui_CarInfo owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View view) {
		owner.showSelDialog("\u8d27\u7bb1\u7ed3\u6784", VehicleList.bodyTypes, owner.hxjgView);
	}
}
