/*
 * Finishes the main screen, reached through the exit dialog chain of hosts, when invoked after
 * logout.
 */
package app.ui;

import nortador.frame.base.Callback;

final class FinishAppCallback implements Callback {
	final ExitConfirmListener host;

	FinishAppCallback(ExitConfirmListener cexl){
		host= cexl;
    }

	public final void exec(Object argument) {
		host.host.host.mainUi.finish();
    }
}
