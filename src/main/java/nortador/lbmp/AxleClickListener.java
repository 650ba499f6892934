/*
 * Opens a single-choice dialog titled "拖挂及轮轴" when its view is tapped, listing
 * VehicleList.axleTypes and writing the chosen value into the popup's trailerAxleText.
 */
package nortador.lbmp;

import android.view.View;

import nortador.ui.YxdAlertDialog;

final class AxleClickListener implements android.view.View.OnClickListener {
	final CarSearchPanel owner;
	private final FindViewHolder holder;

	AxleClickListener(CarSearchPanel panel, FindViewHolder holder) {
		this.owner = panel;
		this.holder = holder;
	}

	@Override
	public final void onClick(View view) {
		YxdAlertDialog.showSelDialog(owner.context, "拖挂及轮轴",
				nortador.lbmp.VehicleList.axleTypes, this.holder.trailerAxleText);
	}
}
