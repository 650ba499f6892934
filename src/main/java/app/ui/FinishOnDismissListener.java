/*
 * Ends the owning screen when a dialog closes: it first calls ui_Main.requestExit with the
 * callback's owner, then finishes that owner.
 */
package app.ui;

import android.content.DialogInterface;

final class FinishOnDismissListener implements DialogInterface.OnDismissListener {
	final OfflineDialogCallback callback;

	FinishOnDismissListener(OfflineDialogCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onDismiss(DialogInterface dlg) {
		ui_Main.requestExit(callback.owner);
		callback.owner.finish();
	}
}
