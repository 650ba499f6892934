/*
 * Menu callback that asks the main activity to refresh its items.
 */
package app.ui;

import nortador.frame.base.Callback;

final class ItemsUpdateCallback implements Callback {
	final MenuInitializer host;

	ItemsUpdateCallback(MenuInitializer psr){
		host= psr;
    }

	public final void exec(Object obj) {
		host.mainUi.mainActivity.refreshItems();
	}
}
