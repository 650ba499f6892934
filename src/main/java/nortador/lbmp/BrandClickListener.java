/*
 * Opens a single-choice dialog titled "厂商品牌" when its view is tapped, listing VehicleList.brands
 * and writing the chosen value into the popup's brandText.
 */
package nortador.lbmp;

import android.view.View;

import nortador.ui.YxdAlertDialog;

final class BrandClickListener implements android.view.View.OnClickListener {
	final CarSearchPanel owner;
	private final FindViewHolder holder;

	BrandClickListener(CarSearchPanel panel, FindViewHolder holder) {
		this.owner = panel;
		this.holder = holder;
	}

	@Override
	public final void onClick(View view) {
		YxdAlertDialog.showSelDialog(this.owner.context, "厂商品牌",
				nortador.lbmp.VehicleList.brands, this.holder.brandText);
	}
}
