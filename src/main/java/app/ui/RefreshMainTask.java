/*
 * Callback that asks its ui_Main owner to redraw the current page each time it runs; the argument
 * is ignored.
 */
package app.ui;

import nortador.frame.base.Callback;

final class RefreshMainTask implements Callback {
	final ui_Main owner;

	RefreshMainTask(ui_Main owner) {
		this.owner = owner;
	}

	@Override
	public final void exec(Object arg) {
		ui_Main owner = this.owner;
		int currentIndex = this.owner.currentIndex;
		owner.refreshCurrentPage();
	}
}
