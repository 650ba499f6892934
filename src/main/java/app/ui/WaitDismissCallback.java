/*
 * Callback wrapper that closes the shared progress dialog first, then passes the same argument on
 * to the wrapped callback if one was given.
 */
package app.ui;

import nortador.friend.AppUtils;
import nortador.frame.base.Callback;

final class WaitDismissCallback implements Callback {
	private final Callback delegate;

	WaitDismissCallback(Callback callback) {
		this.delegate = callback;
	}

	@Override
	public final void exec(Object arg) {
		AppUtils.dismissProgress();
		if (delegate != null)
			delegate.exec(arg);
	}
}
