/*
 * Callback that refreshes ui_Main's current page and then its online state, ignoring the result
 * object.
 */
package app.ui;

import nortador.frame.base.Callback;

final class MainRefreshCallback implements Callback {
	final ui_Main owner;

	MainRefreshCallback(ui_Main ui_main) {
		this.owner = ui_main;
	}

	@Override
	public final void exec(Object obj) {
		ui_Main ui_main = this.owner;
		int currentIndex = this.owner.currentIndex;
		ui_main.refreshCurrentPage();
		ui_Main.refreshOnline(this.owner);
	}
}
