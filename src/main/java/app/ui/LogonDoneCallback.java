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
		ui_Logon.access$1200(this.owner);
		if (SessionManager.instance.loggedIn) {
			ui_Logon.openMainPage(this.owner);
			this.owner.finish();
		} else {
			ui_Logon.access$900(this.owner, false);
		}
	}
}
