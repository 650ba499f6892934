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
		// Refreshes only when AppState.messagesChanged is set, for example after a delete.
		if (AppState.messagesChanged) {
			owner.refresh();
		}
	}
}
