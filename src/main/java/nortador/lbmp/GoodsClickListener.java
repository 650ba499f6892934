/*
 * Click handler that passes the ui_GoodsInfo screen to ui_GoodsInfo.submit.
 */
package nortador.lbmp;

import android.view.View;

final class GoodsClickListener implements View.OnClickListener {
	final ui_GoodsInfo owner;
	
	GoodsClickListener(final ui_GoodsInfo owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(final View view) {
		ui_GoodsInfo.submit(owner);
	}
}
