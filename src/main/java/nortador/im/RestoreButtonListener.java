/*
 * Dialog listener that keeps its FriendListView. Which button was pressed is not checked, so any
 * button it is attached to opens the restore dialog.
 */
package nortador.im;

import android.content.DialogInterface;

final class RestoreButtonListener implements DialogInterface.OnClickListener {
	final FriendListView parent;

	RestoreButtonListener(FriendListView parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Delegates the positive button to the list.
		FriendListView.showRestoreDialog(parent);
	}
}
