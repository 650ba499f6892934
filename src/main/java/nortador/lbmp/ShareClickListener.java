/*
 * Click handler that opens the ui_CarInfo selection dialog over ui_CarInfo.shareOptions and writes
 * the choice into shareView.
 */
package nortador.lbmp;

import android.view.View;

final class ShareClickListener implements View.OnClickListener {
	final ui_CarInfo owner;
	
	ShareClickListener(final ui_CarInfo owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View view) {
		owner.showSelDialog("\u8f66\u8f86\u5171\u4eab", ui_CarInfo.shareOptions, owner.shareView);
	}
}
