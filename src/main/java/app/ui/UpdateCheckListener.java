/*
 * Button handler on ui_Login that shows a progress indicator and starts a manual update check
 * through UpdateManager. UpdateTextCallback then hides the indicator and refreshes the service
 * text.
 */
package app.ui;

import android.view.View;

import nortador.frame.config.ServerConfig;
import nortador.friend.AppUtils;
import nortador.update.UpdateManager;

final class UpdateCheckListener implements android.view.View.OnClickListener {
	final ui_Login owner;

	UpdateCheckListener(ui_Login ui_login) {
		this.owner = ui_login;
	}

	@Override
	public final void onClick(View view) {
		AppUtils.showProgress(this.owner, "正在检测更新...");
		ui_Login ui_login = this.owner;
		String s = ServerConfig.verCheckUrl;
		UpdateManager.checkUpdate(ui_login, true, new UpdateTextCallback(this));
	}
}
