package nortador.im;

import nortador.frame.base.Callback;
import nortador.frame.config.AppState;

final class MsgRefreshCallback implements Callback {
	MsgRefreshCallback(ui_MsgView owner) {
		this.owner = owner;
	}

	final ui_MsgView owner;

	@Override
	public final void exec(Object sender) {
		// Refreshes when the message list changed: new mail, or a delete.
		if (AppState.needRefreshMsg) {
			owner.refresh();
		}
	}
}
