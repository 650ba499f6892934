/*
 * Runs when the network drops. It logs the event and marks the session manager offline. If an
 * owner callback is registered, it schedules that callback with no delay in a CallbackRequest that
 * carries the manager's context.
 */
package phb.location;

import nortador.frame.base.Callback;
import nortador.frame.base.CallbackRequest;
import nortador.frame.base.RequestHost;
import nortador.frame.util.LogUtils;

public final class OfflineCallback implements Callback {
	@Override
	public final void exec(Object data) {
		LogUtils.logDebug("onOffLine", "掉线了.");
		if (SessionManager.instance != null) {
			SessionManager.instance.setOnline(false);
			if (SessionManager.instance.owner != null) {
				CallbackRequest req = new CallbackRequest();
				req.context = SessionManager.instance.context;
				req.callback = SessionManager.instance.owner;
				RequestHost.executeDelayed(null, req, 0);
			}
		}
	}
}
