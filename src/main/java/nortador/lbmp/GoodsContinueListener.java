/*
 * Positive-button handler of the add-goods success dialog. It clears the ui_GoodsInfo form through
 * ui_GoodsInfo.resetForm so the user can add more.
 */
package nortador.lbmp;

import android.content.DialogInterface;

final class GoodsContinueListener implements DialogInterface.OnClickListener {
	final AddGoodsCallback owner;
	
	GoodsContinueListener(final AddGoodsCallback owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		ui_GoodsInfo.resetForm(owner.owner);
	}
}
