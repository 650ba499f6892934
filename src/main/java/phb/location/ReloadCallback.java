/*
 * Finishes a logout by calling the manager's superComplete with the flag captured at construction
 * and no callback.
 */
package phb.location;

import nortador.frame.base.Callback;

final class ReloadCallback implements Callback {
	final SessionManager manager;
	private final boolean online;

	ReloadCallback(SessionManager session, boolean reloading) {
		this.manager = session;
		this.online = reloading;
	}

	@Override
	public final void exec(Object data) {
		this.manager.superComplete(this.online, null);
	}
}
