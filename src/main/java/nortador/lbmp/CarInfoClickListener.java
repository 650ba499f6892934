/*
 * Forwards a tap to ui_CarInfo.submit together with the owning ui_CarInfo instance.
 */
package nortador.lbmp;

import android.view.View;

final class CarInfoClickListener implements android.view.View.OnClickListener {
	final ui_CarInfo owner;

	CarInfoClickListener(ui_CarInfo info) {
		this.owner = info;
	}

	@Override
	public final void onClick(View view) {
		ui_CarInfo.submit(owner);
	}
}
