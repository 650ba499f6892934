/*
 * Handles the postpone button: marks the flow as failed with state 6 and passes this listener to
 * the completion callback.
 */
package nortador.update;

import android.content.DialogInterface;

final class LaterClickListener implements DialogInterface.OnClickListener {
	final UpdateBase base;

	LaterClickListener(UpdateBase base) {
		this.base = base;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		base.state = 6;
		if (base.completeCallback != null)
			base.completeCallback.exec(this);
	}
}
