/*
 * Callback that opens the system share picker with a plain-text message. The app name is both the
 * subject and the start of the text, followed by ServerConfig.downloadUrl, and the picker is
 * launched from the MenuInitializer's mainUi.
 */
package app.ui;

import android.content.Intent;

import com.NortaDor.Het.R;

import nortador.frame.base.Callback;
import nortador.frame.config.ServerConfig;

/** 分享给朋友：发送一条带下载地址的纯文本 */
final class ShareFriendCallback implements Callback {
	final MenuInitializer host;

	ShareFriendCallback(MenuInitializer psr) {
		host = psr;
	}

	public final void exec(Object obj) {
		String appName = host.mainUi.getString(R.string.app_name);
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, appName);
		intent.putExtra(Intent.EXTRA_TEXT, "推荐你使用" + appName + "，下载地址：" + ServerConfig.downloadUrl);
		// createChooser makes the picker show on every share instead of going straight to a
		// default app.
		host.mainUi.startActivity(Intent.createChooser(intent, "分享给朋友"));
	}
}
