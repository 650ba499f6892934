/*
 * Opens the single-city picker titled "选择城市" when the city field is tapped, passing the popup's
 * cityText as the view the picker targets.
 */
package nortador.lbmp;

import android.view.View;

import nortador.ui.YxdSelectCity;

final class CityClickListener implements android.view.View.OnClickListener {
	final CarSearchPanel owner;
	private final FindViewHolder holder;

	CityClickListener(CarSearchPanel panel, FindViewHolder holder) {
		this.owner = panel;
		this.holder = holder;
	}

	@Override
	public final void onClick(View view) {
		YxdSelectCity.showSelectCity(this.owner.context, this.holder.cityText, "选择城市", null);
	}
}
