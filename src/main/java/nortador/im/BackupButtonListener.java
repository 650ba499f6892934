/*
 * Dialog listener that keeps its FriendListView. Which button was pressed is not checked, so any
 * button it is attached to triggers the upload.
 */
package nortador.im;

import android.content.DialogInterface;

final class BackupButtonListener implements DialogInterface.OnClickListener {
	final FriendListView parent;

	BackupButtonListener(FriendListView parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Delegates the negative button to the list.
		FriendListView.uploadBackup(parent);
	}
}
