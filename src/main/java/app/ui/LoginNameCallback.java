/*
 * Receives the host name lookup result and starts the login. When the lookup returned null or
 * empty, it falls back to the trimmed text of the server field.
 */
package app.ui;

import android.text.TextUtils;

import nortador.frame.base.Callback;

final class LoginNameCallback implements Callback {
	final LoginButtonListener owner;

	LoginNameCallback(LoginButtonListener loginbuttonlistener) {
		this.owner = loginbuttonlistener;
	}

	@Override
	public final void exec(Object obj) {
		String hostAddr = (String) obj;
		if (TextUtils.isEmpty(hostAddr)) {
			hostAddr = this.owner.owner.serverField.getText().toString()
					.trim();
		}
		ui_Login.doLogin(this.owner.owner, hostAddr);
	}
}
