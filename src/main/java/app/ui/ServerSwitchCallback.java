/*
 * Runs when a server switch from ui_SelfInfo completes. It hides the progress indicator and shows
 * a success toast only if the session is logged in; otherwise it stays silent.
 */
package app.ui;

import phb.location.SessionManager;
import nortador.frame.base.Callback;
import nortador.frame.util.CommonUtils;
import nortador.friend.AppUtils;

final class ServerSwitchCallback implements Callback {
	final ui_SelfInfo owner;

	ServerSwitchCallback(ui_SelfInfo ui_selfinfo) {
		this.owner = ui_selfinfo;
	}

	@Override
	public final void exec(Object obj) {
		AppUtils.dismissProgress();
		if (SessionManager.instance.loggedIn)
			CommonUtils.showToast(this.owner, "切换服务器成功");
	}

}
