/*
 * Runs on a successful exchange. If the manager exists and is offline, it marks it online and
 * schedules the owner callback with no delay. When the manager is already online, nothing happens.
 */
package phb.location;

import nortador.frame.base.Callback;
import nortador.frame.base.CallbackRequest;
import nortador.frame.base.RequestHost;

public final class ReconnectCallback implements Callback {
	@Override
	public final void exec(Object data) {
		if (SessionManager.instance != null && !SessionManager.instance.online) {
			SessionManager.instance.setOnline(true);
			if (SessionManager.instance.owner != null) {
				CallbackRequest req = new CallbackRequest();
				req.context = SessionManager.instance.context;
				req.callback = SessionManager.instance.owner;
				RequestHost.executeDelayed(null, req, 0);
			}
		}
	}
}
