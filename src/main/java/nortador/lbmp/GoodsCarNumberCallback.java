/*
 * Receives the finished YxdCarNumberInput and copies its number into ui_GoodsInfo.carNoView. It
 * reaches the screen through the listener that opened the input.
 */
package nortador.lbmp;

import nortador.frame.base.Callback;
import nortador.ui.ex.YxdCarNumberInput;

final class GoodsCarNumberCallback implements Callback {
	final GoodsCarNumberClickListener owner;
	
	GoodsCarNumberCallback(final GoodsCarNumberClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public final void exec(final Object result) {
		// The result is cast unchecked; it must be the input dialog.
		owner.owner.carNoView.setText(((YxdCarNumberInput) result).getCarNumber());
	}
}
