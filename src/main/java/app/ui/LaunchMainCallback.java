package app.ui;

import nortador.frame.base.Callback;
import nortador.frame.config.FrameConfig;
import nortador.update.UpdateManager;

final class LaunchMainCallback implements Callback {
	final MenuInitializer host;

	LaunchMainCallback(MenuInitializer psr){
		host= psr;
    }

	public final void exec(Object arg) {
		String updateParam= FrameConfig.updateParam;
		UpdateManager.checkUpdate(host.mainUi, true, null);
	}
}
