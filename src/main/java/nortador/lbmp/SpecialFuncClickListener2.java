/*
 * Click handler that opens the ui_CarInfo selection dialog over VehicleList.specialTypes and
 * writes the chosen value into tsglView.
 */
package nortador.lbmp;

import android.view.View;

final class SpecialFuncClickListener2 implements View.OnClickListener {
	final ui_CarInfo owner;
	
	SpecialFuncClickListener2(final ui_CarInfo owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View view) {
		owner.showSelDialog("\u7279\u6b8a\u529f\u80fd", VehicleList.specialTypes, owner.tsglView);
	}
}
