/*
 * Forwards a click on its view to the owning screen's showDownList; the view itself is ignored.
 */
package nortador.im;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
	RefreshClickListener(ui_LbsUser owner) {
		this.owner = owner;
	}
	final ui_LbsUser owner;
	@Override
	public final void onClick(View v) {
		owner.showDownList();
	}
}
