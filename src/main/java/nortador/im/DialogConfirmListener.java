package nortador.im;

import android.content.DialogInterface;

final class DialogConfirmListener implements DialogInterface.OnClickListener {
	final FriendListView parent;

	DialogConfirmListener(FriendListView parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Delegates the positive button to the list.
		FriendListView.showRestoreDialog(parent);
	}
}
