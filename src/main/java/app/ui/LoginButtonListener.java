/*
 * Login button handler for ui_Login. It checks the lengths of the user name and password and the
 * network settings, then logs in at once when the server field is empty or an IP address.
 * Otherwise it resolves the host name in the background first and hands the result to
 * LoginNameCallback, which finishes the login.
 */
package app.ui;

import android.text.TextUtils;
import android.view.View;

import nortador.frame.base.Callback;
import nortador.frame.base.RequestHost;
import nortador.frame.net.HostResolveTask;
import nortador.frame.util.CommonUtils;

final class LoginButtonListener implements android.view.View.OnClickListener {
	final ui_Login owner;

	LoginButtonListener(ui_Login ui_login) {
		this.owner = ui_login;
	}

	LoginButtonListener(ui_Login ui_login, byte byte0) {
		this(ui_login);
	}

	@Override
	public final void onClick(View view) {
		// Both fields need at least 3 characters; for example, a 2-character name stops here with
		// a hint.
		if (this.owner.userField.getText().length() < 3) {
			this.owner.showHint("请输入正确的用户名");
		} else if (this.owner.pwdField.getText().length() < 3) {
			this.owner.showHint("请输入有效的密码");
		} else if (ui_Login.checkNetworkSetting(this.owner)) {
			String hostAddr = this.owner.serverField.getText().toString()
					.trim();
			if (TextUtils.isEmpty(hostAddr)
					|| CommonUtils.isValidIp(hostAddr)) {
				ui_Login.doLogin(this.owner, hostAddr);
			} else {
				// resolve the host name before logging in
				ui_Login ui_login = this.owner;
				// The callback keeps this listener so it can reach the login screen and its server
				// field later.
				Callback obj = new LoginNameCallback(this);
				HostResolveTask req = new HostResolveTask();
				req.owner = null;
				req.host = hostAddr;
				req.context = ui_login;
				req.finishCallback = obj;
				RequestHost.executeDelayed(null, req, 0);
			}
		}
	}
}
