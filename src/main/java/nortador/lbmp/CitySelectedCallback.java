/*
 * Writes the names chosen in the multi-city picker into the popup's path field. The callback
 * argument must be the YxdCityMultipleSelect instance, or the cast throws.
 */
package nortador.lbmp;

import nortador.frame.base.Callback;
import nortador.ui.YxdCityMultipleSelect;

final class CitySelectedCallback implements Callback {
	final CityMultiClickListener owner;
	private final FindViewHolder holder;

	CitySelectedCallback(CityMultiClickListener listener,
			FindViewHolder holder) {
		this.owner = listener;
		this.holder = holder;
	}

	@Override
	public final void exec(Object obj) {
		holder.pathText.setText(((YxdCityMultipleSelect) obj).getSelectCityName());
	}
}
