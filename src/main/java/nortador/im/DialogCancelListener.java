package nortador.im;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener {
	final FriendListView parent;

	DialogCancelListener(FriendListView parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Delegates the negative button to the list.
		FriendListView.uploadBackup(parent);
	}
}
