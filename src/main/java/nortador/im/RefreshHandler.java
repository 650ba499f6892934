package nortador.im;

import nortador.frame.base.Callback;

final class RefreshHandler implements Callback {
	final FriendListView parent;

	RefreshHandler(FriendListView parent) {
		this.parent = parent;
	}

	@Override
	public final void exec(Object param) {
		// A null code opens the add-friend screen without a scanned value.
		FriendListView.openAddFriend(parent, null);
	}
}
