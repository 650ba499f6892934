/*
 * Finishes a pending logon. It clears loginPending, then opens the main page and closes ui_Logon
 * if the session is logged in; otherwise it retries with tryLogin(false).
 */
package app.ui;

import phb.location.SessionManager;
import nortador.frame.base.Callback;

final class LogonDoneCallback implements Callback {
	final ui_Logon owner;

	LogonDoneCallback(ui_Logon ui_logon) {
		this.owner = ui_logon;
	}

	@Override
	public final void exec(Object obj) {
		this.owner.loginPending = false;
		if (SessionManager.instance.loggedIn) {
			ui_Logon.openMainPage(this.owner);
			this.owner.finish();
		} else {
			this.owner.tryLogin(false);
		}
	}
}
