/*
 * Reruns the current tab's event with no position, so tabs 3 and 4 also clear pendingRequest.
 */
package nortador.lbmp;

import android.view.View;

final class RefreshButtonListener implements View.OnClickListener {
	final LbmpPanel owner;

	RefreshButtonListener(LbmpPanel owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v) {
		owner.handleEvent(null, owner.currentTab);
	}
}
