/*
 * Receives the closed YxdCityMultipleSelect and writes its selected city names into
 * ui_CarInfo.pathView. It reaches the screen through the listener that opened it.
 */
package nortador.lbmp;

import nortador.frame.base.Callback;
import nortador.ui.YxdCityMultipleSelect;

/**
 * The listener that created this callback; its owner is the car screen.
 */
final class CitySelectCallback implements Callback {
	final CitySelectClickListener owner;
	
	CitySelectCallback(final CitySelectClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public final void exec(Object result) {
		owner.owner.pathView.setText(((YxdCityMultipleSelect) result).getSelectCityName());
	}
}
