/*
 * Opens a YxdCityMultipleSelect seeded with pathView's current text. CitySelectCallback then
 * writes the new selection back into pathView.
 */
package nortador.lbmp;

import android.view.View;

import nortador.ui.YxdCityMultipleSelect;

final class CitySelectClickListener implements View.OnClickListener {
	final ui_CarInfo owner;
	
	CitySelectClickListener(final ui_CarInfo owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View view) {
		new YxdCityMultipleSelect(owner, owner.pathView.getText().toString(), new CitySelectCallback(this)).show();
	}
}
