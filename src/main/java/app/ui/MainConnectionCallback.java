/*
 * Handles the result of an automatic re-login on ui_Main. Only LoginRequest results are handled,
 * and anything else, including null, is ignored. A network failure, a server error message or a
 * false success flag each show a hint, while success restarts the IM session.
 */
package app.ui;

import phb.location.LoginRequest;
import nortador.frame.base.Callback;
import nortador.frame.util.LogUtils;

final class MainConnectionCallback implements Callback {
	final ui_Main owner;

	MainConnectionCallback(ui_Main ui_main) {
		this.owner = ui_main;
	}

	@Override
	public final void exec(Object obj) {
		// The exact class is compared, so subclasses of LoginRequest are ignored as well.
		if (obj == null || obj.getClass() != LoginRequest.class)
			return;

		LoginRequest loginrequest = (LoginRequest) obj;
		if (loginrequest.isNetError()) {
			this.owner.showHint("登录失败,请检查您的网络.");
		} else if (loginrequest.errorMessage != null && loginrequest.errorMessage.length() > 0) {
			ui_Main ui_main = this.owner;
			String agentTel = ui_Main.getAgentTel();
			// The agent phone line is added to the hint only when an agent number is known.
			if (agentTel != null && agentTel.length() > 0) {
				this.owner
						.showHint((new StringBuilder(
								"与服务器断开连接，自动登录失败\n"))
								.append(loginrequest.errorMessage)
								.append("\n代理电话: ").append(agentTel)
								.toString());
			} else {
				this.owner
						.showHint((new StringBuilder(
								"与服务器断开连接，自动登录失败\n")).append(
								loginrequest.errorMessage).toString());
			}
		} else if (!loginrequest.success) {
			this.owner.showHint("与服务器断开连接，自动登录失败");
		} else {
			this.owner.initImSession();
			LogUtils.logDebug(this.owner.TAG, "重新登录成功！");
			return;
		}
	}
}
