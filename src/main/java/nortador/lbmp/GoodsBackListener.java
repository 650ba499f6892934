/*
 * Negative-button handler of the add-goods success dialog. It calls onBackPressed on ui_GoodsInfo
 * through AddGoodsCallback.owner.
 */
package nortador.lbmp;

import android.content.DialogInterface;

final class GoodsBackListener implements DialogInterface.OnClickListener {
	final AddGoodsCallback owner;
	
	GoodsBackListener(final AddGoodsCallback owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.owner.onBackPressed();
	}
}
