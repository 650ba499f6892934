/*
 * Click handler that opens the ui_CarInfo selection dialog over VehicleList.brands, with cspView
 * as the target view.
 */
package nortador.lbmp;

import android.view.View;

final class BrandClickListener2 implements View.OnClickListener {
	final ui_CarInfo owner;
	
	BrandClickListener2(final ui_CarInfo owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View view) {
		owner.showSelDialog("\u5382\u5546\u54c1\u724c", VehicleList.brands, owner.cspView);
	}
}
