/*
 * Post-login callback for ui_Login. Once logged in, it applies the custom server host and port,
 * stores and saves the entered credentials in PtConfig, then opens the main page and closes the
 * login screen.
 */
package app.ui;

import phb.location.PtConfig;
import phb.location.SessionManager;
import nortador.frame.ServerConfig;
import nortador.frame.base.Callback;
import nortador.frame.util.CommonUtils;

final class LoginSuccessCallback implements Callback {
	final ui_Login owner;

	LoginSuccessCallback(ui_Login ui_login) {
		this.owner = ui_login;
	}

	@Override
	public final void exec(Object obj) {
		// A missing session or a failed login does nothing, so the login screen stays open.
		if (SessionManager.instance == null || !SessionManager.instance.loggedIn)
			return;
		CommonUtils.showToast(this.owner, "登录成功");
		ServerConfig.host = PtConfig.instance.customServerIp;
		ServerConfig.port = PtConfig.instance.customServerPort;
		PtConfig.instance.userName = this.owner.userField.getText().toString();
		PtConfig.instance.password = this.owner.pwdField.getText().toString();
		PtConfig.instance.save();
		ui_Logon.openMainPage(this.owner);
		this.owner.finish();
	}
}
