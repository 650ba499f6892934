/*
 * Runs when the list adapter asks for more rows. On tabs 3 and 4, if the list is not scrolling, it
 * fetches the next page from that tab's service and redraws. Otherwise loadPending stays set, and
 * LbmpScrollListener picks it up when scrolling stops.
 */
package nortador.lbmp;

import nortador.friend.AppUtils;

final class LbmpLoadCallback implements LoadRequestListener {
	final LbmpPanel owner;

	LbmpLoadCallback(LbmpPanel owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onLoadRequested() {
		owner.loadPending = true;
		if (owner.currentTab < 3 || owner.scrolling || !owner.loadPending) {
			return;
		}
		// Backs off five rows so the page starts a little above the first visible row: for
		// example, row 12 becomes offset 7, while rows 0 to 5 pass unchanged.
		if (owner.firstVisibleItem > 5) {
			owner.firstVisibleItem -= 5;
		}
		AppUtils.dismissProgress();
		int cnt = owner.firstVisibleItem;
		if( owner.currentTab < 3 ) 
			;
		else if( owner.currentTab == 4 ) {
			if( owner.shareService != null ) {
				owner.refreshShared(cnt, false, owner.pendingRequest);
				owner.refreshIfChanged();
			}
		}
		else if( owner.currentTab == 3 ) {
			if( owner.teamService != null ) {
				owner.refreshTeams(cnt, false, owner.pendingRequest);
				owner.refreshIfChanged();
			}
		} else {
			owner.refreshIfChanged();
		}
		owner.loadPending = false;
	}
}
