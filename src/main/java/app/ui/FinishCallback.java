/*
 * Completion callback for the self-info screen: it hides the shared progress indicator, then
 * closes that activity, ignoring the result object.
 */
package app.ui;

import nortador.frame.base.Callback;
import nortador.friend.AppUtils;

final class FinishCallback implements Callback {
	final ui_SelfInfo owner;

	FinishCallback(ui_SelfInfo ui_selfinfo) {
		this.owner = ui_selfinfo;
	}

	@Override
	public final void exec(Object obj) {
		AppUtils.dismissProgress();
		this.owner.finish();
	}

}
