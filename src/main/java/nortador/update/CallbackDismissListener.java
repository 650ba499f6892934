/*
 * Passes a dialog dismissal on to the updater's completion callback, but only while its state is
 * below 2, that is, before any download has begun.
 */
package nortador.update;

import android.content.DialogInterface;

final class CallbackDismissListener implements DialogInterface.OnDismissListener {
	final UpdateBase base;

	CallbackDismissListener(UpdateBase base) {
		this.base = base;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		if (base.canSkip() && base.completeCallback != null)
			base.completeCallback.exec(dialog);
	}
}
