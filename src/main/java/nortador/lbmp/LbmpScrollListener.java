/*
 * Tracks the list's first visible row and, when scrolling stops, serves a load request the adapter
 * made earlier. On tab 3 or 4 it fetches the page at that row minus five from the team or share
 * service, redraws if flagged, then clears loadPending.
 */
package nortador.lbmp;

import android.widget.AbsListView;

import nortador.friend.AppUtils;

final class LbmpScrollListener implements AbsListView.OnScrollListener {
	final LbmpPanel owner;

	LbmpScrollListener(LbmpPanel owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		owner.firstVisibleItem = firstVisibleItem;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// Scroll state 0 is AbsListView's idle state, and any other state defers loading until the
		// list settles.
		owner.scrolling = scrollState != 0;
		if (owner.scrolling || owner.currentTab < 3
				|| owner.scrolling || !owner.loadPending) {
			return;
		}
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
