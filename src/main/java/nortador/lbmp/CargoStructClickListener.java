/*
 * Opens a single-choice dialog titled "货箱结构" when its view is tapped, listing
 * VehicleList.bodyTypes and writing the chosen value into the popup's cargoStructText.
 */
package nortador.lbmp;

import android.view.View;

import nortador.ui.YxdAlertDialog;

final class CargoStructClickListener implements android.view.View.OnClickListener {
	final CarSearchPanel owner;
	private final FindViewHolder holder;

	CargoStructClickListener(CarSearchPanel panel, FindViewHolder holder) {
		this.owner = panel;
		this.holder = holder;
	}

	@Override
	public final void onClick(View view) {
		YxdAlertDialog.showSelDialog(owner.context, "货箱结构", nortador.lbmp.VehicleList.bodyTypes,
				this.holder.cargoStructText);
	}
}
