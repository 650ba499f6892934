/*
 * On exit confirmation, flags the main screen for exit and then logs out, passing
 * FinishAppCallback, which finishes the main screen when invoked.
 */
package app.ui;

import android.content.DialogInterface;

final class ExitConfirmListener implements DialogInterface.OnClickListener {
	final ExitDialogOpener host;

	ExitConfirmListener(ExitDialogOpener drector){
		host= drector;
    }

	public final void onClick(final DialogInterface dialog, final int which) {
		ui_Main.requestExit(host.host.mainUi);
		ui_Main.logout(host.host.mainUi, new FinishAppCallback(this));
	}
}
