/*
 * Receives the finished YxdCarNumberInput and copies its number into ui_CarInfo.carNoView,
 * reaching the screen through the click listener that opened the input.
 */
package nortador.lbmp;

import nortador.frame.base.Callback;
import nortador.ui.ex.YxdCarNumberInput;

final class CarNumberCallback implements Callback {
	final CarNumberClickListener owner;
	
	CarNumberCallback(final CarNumberClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public final void exec(Object result) {
		// The result is cast unchecked, so it must be the input dialog itself.
		owner.owner.carNoView.setText(((YxdCarNumberInput) result).getCarNumber());
	}
}
