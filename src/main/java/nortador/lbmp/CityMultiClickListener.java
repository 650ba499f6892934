/*
 * Opens the multi-city picker pre-filled with the current path text. CitySelectedCallback then
 * writes the chosen city names back into that same path field.
 */
package nortador.lbmp;

import android.view.View;

import nortador.ui.YxdCityMultipleSelect;

final class CityMultiClickListener implements android.view.View.OnClickListener {
	final CarSearchPanel owner;
	private final FindViewHolder holder;

	CityMultiClickListener(CarSearchPanel panel, FindViewHolder holder) {
		this.owner = panel;
		this.holder = holder;
	}

	@Override
	public final void onClick(View view) {
		new YxdCityMultipleSelect(this.owner.context, holder.pathText.getText()
				.toString(), new CitySelectedCallback(this, holder)).show();
	}
}
