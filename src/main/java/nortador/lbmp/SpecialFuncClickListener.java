/*
 * Opens a single-choice dialog titled "特殊功能" when its view is tapped, listing
 * VehicleList.specialTypes and writing the chosen value into the popup's specialFuncText.
 */
package nortador.lbmp;

import android.view.View;

import nortador.ui.YxdAlertDialog;

final class SpecialFuncClickListener implements android.view.View.OnClickListener {
	final CarSearchPanel owner;
	private final FindViewHolder holder;

	SpecialFuncClickListener(CarSearchPanel panel, FindViewHolder holder) {
		this.owner = panel;
		this.holder = holder;
	}

	@Override
	public final void onClick(View view) {
		YxdAlertDialog.showSelDialog(owner.context, "特殊功能",
				nortador.lbmp.VehicleList.specialTypes, this.holder.specialFuncText);
	}
}
