/*
 * Runs on a session error. It logs the error and marks the session manager offline. If an owner
 * callback is registered, it schedules that callback with no delay in a CallbackRequest that
 * carries the manager's context.
 */
package phb.location;

import nortador.frame.base.Callback;
import nortador.frame.base.CallbackRequest;
import nortador.frame.base.RequestHost;
import nortador.frame.util.LogUtils;

public final class SessionErrorCallback implements Callback {
	@Override
	public final void exec(Object data) {
		LogUtils.logDebug("onSessionError", "会话错误.");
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
