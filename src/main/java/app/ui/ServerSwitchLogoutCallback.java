/*
 * Callback that, whatever object it is given, calls the static ui_SelfInfo.switchServer with the
 * owner it was built with and null.
 */
package app.ui;

import nortador.frame.base.Callback;

final class ServerSwitchLogoutCallback implements Callback {
	final ui_SelfInfo owner;

	ServerSwitchLogoutCallback(ui_SelfInfo ui_selfinfo) {
		this.owner = ui_selfinfo;
	}

	@Override
	public final void exec(Object obj) {
		ui_SelfInfo.switchServer(this.owner, null);
	}

}
