/*
 * Dialog button handler that sends the options screen to its logon flow, whichever button was
 * pressed.
 */
package app.ui;

import android.content.DialogInterface;

final class OptionResetListener implements DialogInterface.OnClickListener {
	final ui_Option host;

	OptionResetListener(ui_Option uio){
		host= uio;
    }

	public final void onClick(DialogInterface dialog, int which) {
		host.openLogon();
	}
}
