/*
 * Applies a successful profile change: it copies the request's icon and nick into the shared
 * userInfo and then saves the user data file. A null or failed result changes nothing.
 */
package phb.location;

import nortador.frame.base.Callback;

final class ProfileUpdateCallback implements Callback {
	final SessionManager manager;

	ProfileUpdateCallback(SessionManager session) {
		this.manager = session;
	}

	@Override
	public final void exec(Object data) {
		if (data != null) {
			ModifyProfileRequest req = (ModifyProfileRequest) data;
			if (req.resultOk) {
				SessionManager.instance.userInfo.icon = req.icon;
				SessionManager.instance.userInfo.nick = req.nick;
				this.manager.saveUserData();
			}
		}
	}
}
