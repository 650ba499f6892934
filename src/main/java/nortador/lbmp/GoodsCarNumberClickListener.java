/*
 * Opens a YxdCarNumberInput prefilled with the goods screen's carNoView. GoodsCarNumberCallback
 * writes the chosen number back into the same view.
 */
package nortador.lbmp;

import android.view.View;

import nortador.ui.ex.YxdCarNumberInput;

final class GoodsCarNumberClickListener implements View.OnClickListener {
	final ui_GoodsInfo owner;
	
	GoodsCarNumberClickListener(final ui_GoodsInfo owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(final View view) {
		new YxdCarNumberInput(owner, owner.carNoView.getText().toString(), new GoodsCarNumberCallback(this)).show();
	}
}
