/*
 * Callback that requests the user's extended configuration. It reads the server from FmpClientF
 * and the session's state and tag, builds a query URL from them, and fetches it asynchronously,
 * with an AnnouncementHandler taking the reply.
 */
package app.ui;

import android.text.TextUtils;

import com.gxt.fet.FmpClientF;

import phb.location.SessionManager;
import nortador.frame.base.Callback;
import nortador.frame.net.HttpUtil;

final class UserExtCfgTask implements Callback {
	final ui_Main owner;

	UserExtCfgTask(ui_Main owner) {
		this.owner = owner;
	}

	@Override
	public final void exec(Object arg) {
		ui_Main owner = this.owner;
		if (owner == null || SessionManager.instance == null)
			return;
		String server = FmpClientF.FmpcGetSvr();
		// Nothing is sent until both a server and a session tag exist.
		if (TextUtils.isEmpty(server) || TextUtils.isEmpty(SessionManager.instance.sessionTag))
			return;
		String url = String.format("http://%s:6299/YDTinfo/XML_GetUserExtCfg.asp?city=%d&user=%s",
				server, SessionManager.instance.state, SessionManager.instance.sessionTag);
		HttpUtil.fetchAsync(owner, url, new AnnouncementHandler(owner));
	}
}
