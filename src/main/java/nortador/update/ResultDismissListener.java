/*
 * Reports completion when the new-version dialog is dismissed, but only while the state is below
 * 2, so a started download is left to report its own end.
 */
package nortador.update;

import android.content.DialogInterface;

final class ResultDismissListener implements DialogInterface.OnDismissListener {
	final UpdateBase base;

	ResultDismissListener(UpdateBase base) {
		this.base = base;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		if (base.canSkip() && base.completeCallback != null)
			base.completeCallback.exec(dialog);
	}
}
