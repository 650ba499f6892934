/*
 * Callback that ignores its argument and asks FriendListView to show the backup dialog for its
 * parent view.
 */
package nortador.im;

import nortador.frame.base.Callback;

final class ActionHandler implements Callback {
	final FriendListView parent;

	ActionHandler(FriendListView parent) {
		this.parent = parent;
	}

	@Override
	public final void exec(Object param) {
		FriendListView.showBackupDialog(parent);
	}
}
