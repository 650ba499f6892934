/*
 * Menu callback that opens the user's own info screen from the main screen.
 */
package app.ui;

import nortador.frame.base.Callback;

final class ReloadCallback implements Callback {
	final MenuInitializer host;

	ReloadCallback(MenuInitializer psr){
		host= psr;
    }

	public final void exec(Object arg) {
		host.mainUi.openSelfInfo();
	}
}
