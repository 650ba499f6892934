/*
 * Passes a finished login to SessionManager.handleResponse and then, even if that throws, frees
 * the login slot through endLogin.
 */
package phb.location;

import nortador.frame.base.Callback;

final class LoginResultCallback implements Callback {
	final SessionManager manager;

	LoginResultCallback(SessionManager session) {
		this.manager = session;
	}

	@Override
	public final void exec(Object data) {
		try {
			this.manager.handleResponse(data);
		} finally {
			this.manager.endLogin();
		}
	}
}
