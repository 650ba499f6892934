/*
 * Starts an update check for the main screen through UpdateManager when invoked. It passes true as
 * the second argument and gives no callback.
 */
package app.ui;

import nortador.frame.base.Callback;
import nortador.frame.config.ServerConfig;
import nortador.update.UpdateManager;

final class LaunchMainCallback implements Callback {
	final MenuInitializer host;

	LaunchMainCallback(MenuInitializer psr){
		host= psr;
    }

	public final void exec(Object arg) {
		String updateParam= ServerConfig.verCheckUrl;
		UpdateManager.checkUpdate(host.mainUi, true, null);
	}
}
